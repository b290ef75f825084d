/*
 * Polls the wheel's scroll position. While the position is still changing, it stores the position
 * in initialY and reposts the wheel's scrollerTask after checkInterval. Once the position stops
 * changing, it selects the current item or posts a snap.
 */
package com.garrefen.paysdk.view.wheel;

class SnapRunnable implements Runnable {
	
	final WheelViewNew wheel;

	SnapRunnable(WheelViewNew wheel) {
		this.wheel = wheel;
	}

	@Override
	public void run() {
		int score = wheel.getScrollY();
		// Scrolling has stopped: snap to the nearest item
		if (wheel.initialY - score == 0) {
			int remainder = wheel.initialY % wheel.itemHeight;
			int divided = wheel.initialY / wheel.itemHeight;
			if (remainder == 0) {
				wheel.selectedIndex = divided + wheel.offset;
				wheel.onSelectedCallBack();
			} else {
				// With itemHeight 40, an initialY of 130 gives divided 3 and remainder 10, so the
				// wheel snaps back; a remainder of 30 would snap forward.
				if (remainder > wheel.itemHeight / 2) {
					wheel.post(new SnapForwardRunnable(this, remainder, divided));
				} else {
					wheel.post(new SnapBackRunnable(this, remainder, divided));
				}
			}
		} else {
			wheel.initialY = wheel.getScrollY();
			wheel.postDelayed(wheel.scrollerTask, wheel.checkInterval);
		}
	}
	
}
