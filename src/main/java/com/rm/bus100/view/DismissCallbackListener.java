/*
 * Click handler that dismisses the dialog before invoking the confirm callback, so the callback
 * runs after dismiss is requested.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class DismissCallbackListener implements View.OnClickListener {
    final Dialog dialog;
    final OnConfirmListener callback;

    DismissCallbackListener(Dialog dialog, OnConfirmListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onConfirm();
    }
}
