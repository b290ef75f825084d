/*
 * Turns touch gestures into wheel motion. A drag scrolls the wheel directly. A fling starts the
 * wheel's scroller and sends message 0 so that the scroll handler drives the motion. A touch
 * during scrolling stops the scroller and clears pending messages.
 */
package com.garrefen.paysdk.view.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WheelView wheel;

    WheelGestureListener(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // When the wheel is idle, returning false leaves the down event unconsumed.
        if (this.wheel.isScrollingPerformed) {
        	this.wheel.scroller.forceFinished(true);
        	this.wheel.clearMessages();
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
    	// The scroller start is rebuilt from the current item and the partial offset, so the
    	// handler's deltas begin from the wheel's actual position.
    	this.wheel.lastScrollY = this.wheel.currentItem 
                * this.wheel.getItemHeight() + this.wheel.scrollingOffset;
        int maxY = 0;
        int minY = 0;
        // A cyclic wheel may fling without bounds
        if (this.wheel.isCyclic) {
            maxY =  Integer.MAX_VALUE;
        } else {
        	// A non-cyclic wheel is bounded from 0 to the item count times the item height.
        	maxY = this.wheel.adapter.getItemsCount()
                    * this.wheel.getItemHeight();
        }
        if (this.wheel.isCyclic) {
            minY =  -maxY;
        } else {
        	minY = 0;
        }
        this.wheel.scroller.fling(0, this.wheel.lastScrollY, 0,
        		(int) -velocityY / 2, 0, 0, minY, maxY);
        this.wheel.setNextMessage(0);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
    	this.wheel.startScrolling();
    	this.wheel.doScroll((int) -distanceY);
        return true;
    }
};
