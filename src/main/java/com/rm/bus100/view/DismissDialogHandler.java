/*
 * Dismisses the held dialog on click; dismiss, unlike cancel, does not fire the dialog's cancel
 * listener.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class DismissDialogHandler implements View.OnClickListener {
    final Dialog dialog;

    DismissDialogHandler(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        dialog.dismiss();
    }
}
