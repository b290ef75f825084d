/*
 * Callback that reports a new integer index to its listener.
 */
package com.rm.bus100.utils;

public interface IntCallback {
    void onIndexChanged(int index);
}
