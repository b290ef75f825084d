/*
 * Mutable box holding a single boolean, set at construction.
 */
package com.rm.bus100.flags;

public class BoolHolder {
    public boolean enabled;

    public BoolHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
