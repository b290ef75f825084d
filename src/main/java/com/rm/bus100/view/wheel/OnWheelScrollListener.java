/*
 * Callback pair for a WheelView's scrolling start and finish.
 */
package com.rm.bus100.view.wheel;

public interface OnWheelScrollListener
{
    public abstract void onScrollingFinished(WheelView wheelview);

    public abstract void onScrollingStarted(WheelView wheelview);
}
