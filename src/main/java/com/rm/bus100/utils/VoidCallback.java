/*
 * Single no-argument hook that signals completion and passes no result.
 */
package com.rm.bus100.utils;

public interface VoidCallback {
    void onComplete();
}
