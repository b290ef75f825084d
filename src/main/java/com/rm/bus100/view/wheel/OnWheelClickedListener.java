/*
 * Callback receiving a WheelView and an int through onItemClicked.
 */
package com.rm.bus100.view.wheel;

public interface OnWheelClickedListener
{
    public abstract void onItemClicked(WheelView wheelview, int i);
}
