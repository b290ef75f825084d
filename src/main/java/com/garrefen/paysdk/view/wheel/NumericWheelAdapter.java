/*
 * Supplies the consecutive integers from minValue to maxValue as wheel items, optionally passed
 * through a String.format pattern; the no-argument form covers 0 to 9.
 */
package com.garrefen.paysdk.view.wheel;

public class NumericWheelAdapter implements WheelAdapter {
    
    public static final int DEFAULT_MAX_VALUE = 9;
    
    private static final int DEFAULT_MIN_VALUE = 0;

    private int minValue;
	private int maxValue;
	
    private String format;
    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }
    
    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }
    
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }
    
    @Override
    public int getItemsCount() {
        // The range is inclusive, so 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }
    
    @Override
    public String getItem(int index) {
    	String text;
        if (index >= 0 && index < getItemsCount()) {
        	int value = minValue + index;
            // With the format "%02d", the value 5 becomes "05".
            text = format != null ? String.format(format, value) : Integer.toString(value);
        	return text;
        }
        return null;
    }

    @Override
    public int getMaxTextLength() {
    	// Uses the digit count of the larger magnitude: for -5 to 12, 12 has two digits, and the
    	// minus sign below makes the result 3.
    	int maxLenght =  Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
    	// Leave room for the minus sign
    	if(minValue < 0){
    		maxLenght ++;
    	}
        return maxLenght;
    }
}
