/*
 * Click handler that gives the tapped view to the confirm listener, then dismisses the dialog it
 * holds.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class ConfirmDialogClickListener2 implements View.OnClickListener {
    final OnConfirmClickListener listener;
    final Dialog dialog;

    ConfirmDialogClickListener2(OnConfirmClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.onConfirmClick(v);
        dialog.dismiss();
    }
}
