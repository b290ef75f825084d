/*
 * Snaps a stopped wheel forward to the next item boundary, one itemHeight past the trimmed
 * position, selects divided + offset + 1, and then calls onSelectedCallBack.
 */
package com.garrefen.paysdk.view.wheel;

class SnapForwardRunnable implements Runnable {
	final SnapRunnable parent;

	final int remainder;

	final int divided;

	SnapForwardRunnable(SnapRunnable parent, int remainder, int divided) {
		this.parent = parent;
		this.remainder = remainder;
		this.divided = divided;
	}

	@Override
	public void run() {
		parent.wheel.smoothScrollTo(0, parent.wheel.initialY - remainder
				+ parent.wheel.itemHeight);
		parent.wheel.selectedIndex = divided + parent.wheel.offset + 1;
		parent.wheel.onSelectedCallBack();
	}
};
