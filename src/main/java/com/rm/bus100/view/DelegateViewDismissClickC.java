/*
 * Passes the clicked view to a confirm-click listener, then dismisses the dialog, so the listener
 * runs while the dialog is still showing.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class DelegateViewDismissClickC implements View.OnClickListener {
    final OnConfirmClickListener onConfirmClickListener;
    final Dialog dialog;

    DelegateViewDismissClickC(OnConfirmClickListener onConfirmClickListener, Dialog dialog) {
        this.onConfirmClickListener = onConfirmClickListener;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        onConfirmClickListener.onConfirmClick(v);
        dialog.dismiss();
    }
}
