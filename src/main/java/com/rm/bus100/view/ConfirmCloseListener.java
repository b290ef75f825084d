/*
 * Click handler that dismisses the dialog first and only then runs the completion callback, so the
 * callback fires after the dismiss call.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

import com.rm.bus100.utils.VoidCallback;

final class ConfirmCloseListener implements View.OnClickListener {
    final Dialog dialog;
    final VoidCallback callback;

    ConfirmCloseListener(Dialog dialog, VoidCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onComplete();
    }
}
