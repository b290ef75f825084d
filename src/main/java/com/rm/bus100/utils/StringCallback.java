/*
 * Callback that passes a changed text string to its listener.
 */
package com.rm.bus100.utils;

public interface StringCallback {
    void onTextChanged(String text);
}
