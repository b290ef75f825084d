package com.rm.bus100.view;

import android.view.View;

/** Callback interface for actions involving a string value.
 */
public interface OnStringActionListener {
    /** Triggered when an action occurs with an associated string value.
     *  @param view The view where the action occurred.
     *  @param value A string parameter.
     */
    void onStringAction(View view, String value);
}
