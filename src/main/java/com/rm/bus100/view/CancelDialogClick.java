/*
 * Cancels the held dialog on click; cancel, unlike dismiss, also fires any cancel listener set on
 * the dialog.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class CancelDialogClick implements View.OnClickListener {
    final Dialog dialog;

    CancelDialogClick(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        dialog.cancel();
    }
}
