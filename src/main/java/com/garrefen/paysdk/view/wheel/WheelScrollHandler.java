/*
 * Drives the scroller animation: each message advances the scroller, applies the movement since
 * the previous step to the wheel, and resends itself until the scroller finishes.
 */
package com.garrefen.paysdk.view.wheel;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
	
	final WheelView wheel;

	WheelScrollHandler(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void handleMessage(Message msg) {
		this.wheel.scroller.computeScrollOffset();
		int currentY = this.wheel.scroller.getCurrY();
		// With lastScrollY 100 and currY 120, delta is -20.
		int delta = this.wheel.lastScrollY - currentY;
		this.wheel.lastScrollY = currentY;
		if (delta != 0) {
			this.wheel.doScroll(delta);
		}

		// Stop the scroller once it is within a pixel of its target
		if (Math.abs(currentY - this.wheel.scroller.getFinalY()) < 1) {
			this.wheel.scroller.getFinalY();
			this.wheel.scroller.forceFinished(true);
		}
		if (!this.wheel.scroller.isFinished()) {
			this.wheel.animationHandler.sendEmptyMessage(msg.what);
		} else if (msg.what == 0) {
			this.wheel.justify();
		} else {
			this.wheel.finishScrolling();
		}
	}
}
