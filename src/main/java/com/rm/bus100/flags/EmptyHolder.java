/*
 * Class with no state and only an explicit no-argument constructor.
 */
package com.rm.bus100.flags;

public class EmptyHolder {
    public EmptyHolder() {}
}
