/*
 * Single no-argument action hook that passes no data.
 */
package com.rm.bus100.utils;

public interface EmptyCallback {
    void onAction();
}
