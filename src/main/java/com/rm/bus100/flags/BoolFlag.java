/*
 * Mutable holder for one boolean, set by its constructor.
 */
package com.rm.bus100.flags;

public class BoolFlag {
    public boolean enabled;

    public BoolFlag(boolean val) {
        this.enabled = val;
    }
}
