/*
 * Supplies wheel items from an array, rendering each element with toString. The maximum text
 * length is whatever the caller passes, or DEFAULT_LENGTH (-1) when none is given.
 */
package com.garrefen.paysdk.view.wheel;

public class ArrayWheelAdapter<T> implements WheelAdapter {
    
    public static final int DEFAULT_LENGTH = -1;
    
    private T items[];
    private int maxLength;
    
    public ArrayWheelAdapter(T[] items, int length) {
        this.items = items;
        this.maxLength = length;
    }
    
    public ArrayWheelAdapter(T items[]) {
        this(items, DEFAULT_LENGTH);
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
    
    @Override
    public String getItem(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index >= 0 && index < items.length)
            return items[index].toString();
        return null;
    }

    @Override
    public int getMaxTextLength() {
        return maxLength;
    }
}
