/*
 * Callback taking a WheelView and two int arguments through onChanged.
 */
package com.rm.bus100.view.wheel;

public interface OnWheelChangedListener
{
    public abstract void onChanged(WheelView wheelview, int i, int j);
}
