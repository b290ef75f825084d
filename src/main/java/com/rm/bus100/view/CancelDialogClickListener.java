/*
 * Dismisses the given dialog on any click; the clicked view is not used.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {
    final Dialog dialog;

    CancelDialogClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
    }
}
