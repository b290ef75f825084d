/*
 * Supplies items as strings by index, with count and maximum length.
 */
package com.rm.bus100.view.wheel;

public interface WheelAdapter
{
    public abstract String getItem(int i);

    public abstract int getItemsCount();

    public abstract int getMaximumLength();
}
