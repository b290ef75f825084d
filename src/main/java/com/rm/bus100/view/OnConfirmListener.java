package com.rm.bus100.view;

/** Callback interface for confirming an action.
 */
public interface OnConfirmListener {
    /** Triggered when the user confirms an action.
     */
    void onConfirm();
}
