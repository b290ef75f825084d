/*
 * Smoothly scrolls the wheel to the given item, whose vertical offset is the item index times the
 * wheel's itemHeight.
 */
package com.garrefen.paysdk.view.wheel;

class ScrollToItemRunnable implements Runnable {
	
	final WheelViewNew wheel;
	final int item;

	ScrollToItemRunnable(WheelViewNew wheel, int item) {
		this.wheel = wheel;
		this.item = item;
	}

	@Override
	public void run() {
		wheel.smoothScrollTo(0, item * wheel.itemHeight);
	}
	
}
