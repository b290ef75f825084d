/*
 * Snaps a stopped wheel back to the item boundary above it by removing the remainder, selects
 * divided + offset, and then calls onSelectedCallBack.
 */
package com.garrefen.paysdk.view.wheel;

class SnapBackRunnable implements Runnable {
	final SnapRunnable parent;

	final int remainder;

	final int divided;

	SnapBackRunnable(SnapRunnable parent, int remainder, int divided) {
		this.parent = parent;
		this.remainder = remainder;
		this.divided = divided;
	}

	@Override
	public void run() {
		parent.wheel.smoothScrollTo(0, parent.wheel.initialY - remainder);
		parent.wheel.selectedIndex = divided + parent.wheel.offset;
		parent.wheel.onSelectedCallBack();
	}
}
