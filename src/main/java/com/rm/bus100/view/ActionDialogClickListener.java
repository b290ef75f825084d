/*
 * Click handler that forwards the tapped view to the listener's primary action and only then
 * dismisses the dialog, so the callback runs while the dialog is still showing.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class ActionDialogClickListener implements View.OnClickListener {
    final OnDialogActionListener listener;
    final Dialog dialog;

    ActionDialogClickListener(OnDialogActionListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.onPrimaryAction(v);
        dialog.dismiss();
    }
}
