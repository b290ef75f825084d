/*
 * Dismisses the dialog and only then runs the dismiss callback, so the callback runs after the
 * dismiss call has returned, not before.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

import com.rm.bus100.utils.DismissCallback;

final class DismissDialogAndRunCallback implements View.OnClickListener {
    final Dialog dialog;
    final DismissCallback dismissCallback;

    DismissDialogAndRunCallback(Dialog dialog, DismissCallback dismissCallback) {
        this.dialog = dialog;
        this.dismissCallback = dismissCallback;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        dialog.dismiss();
        dismissCallback.onDismiss();
    }
}
