/*
 * Click handler that reports the tapped view together with the string fixed at construction to the
 * item listener, then dismisses the dialog.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class DialogItemClickListener implements View.OnClickListener {
    final OnItemActionListener listener;
    final String value;
    final Dialog dialog;

    DialogItemClickListener(OnItemActionListener listener, String value, Dialog dialog) {
        this.listener = listener;
        this.value = value;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.onItemAction(v, value);
        dialog.dismiss();
    }
}
