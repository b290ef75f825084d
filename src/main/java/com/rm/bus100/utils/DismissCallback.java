/*
 * Single no-argument hook that implementers run when something is dismissed.
 */
package com.rm.bus100.utils;

public interface DismissCallback {
    void onDismiss();
}
