/*
 * Click handler that runs the listener's secondary action with the tapped view, then dismisses the
 * dialog it was built with, in that order.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class AltActionDialogClickListener implements View.OnClickListener {
    final OnDialogActionListener listener;
    final Dialog dialog;

    AltActionDialogClickListener(OnDialogActionListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.onSecondaryAction(v);
        dialog.dismiss();
    }
}
