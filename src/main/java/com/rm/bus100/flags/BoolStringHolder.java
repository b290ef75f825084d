/*
 * Mutable holder pairing a boolean with a message. The one-argument constructor leaves message
 * null.
 */
package com.rm.bus100.flags;

public class BoolStringHolder {

	public boolean enabled;
	public String message;
	
    public BoolStringHolder(boolean enabled) {
        this.enabled = enabled;
    }
    

	public BoolStringHolder(boolean enabled , String message) {
        this.enabled = enabled;
        this.message = message;
    }

	
}
