package com.rm.bus100.view;

import android.view.View;

/** Callback interface for confirm click events.
 */
public interface OnConfirmClickListener {
    /** Triggered when the user confirms an action.
     *  @param view The clicked view.
     */
    void onConfirmClick(View view);
}
