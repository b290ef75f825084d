/*
 * Click handler that calls the listener's secondary action with the tapped view and then dismisses
 * the dialog, so the callback runs before closing.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class SecondActionDialogClickListener implements View.OnClickListener {
    final OnDialogActionListener listener;
    final Dialog dialog;

    SecondActionDialogClickListener(OnDialogActionListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.onSecondaryAction(v);
        dialog.dismiss();
    }
}
