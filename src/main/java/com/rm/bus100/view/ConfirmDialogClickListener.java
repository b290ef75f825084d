/*
 * Closes the dialog and then runs the callback, so dismissal is requested before the callback's
 * work starts; the clicked view is not used.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

import com.rm.bus100.utils.VoidCallback;

final class ConfirmDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    final VoidCallback callback;

    ConfirmDialogClickListener(final Dialog dialog,
            final VoidCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
        callback.onComplete();
    }
}
