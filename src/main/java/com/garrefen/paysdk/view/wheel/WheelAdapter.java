package com.garrefen.paysdk.view.wheel;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
	
	/**
	 * Returns the text shown on the wheel for the item at index.
	 */
	public String getItem(int index);
	
	public int getMaxTextLength();
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
}
