/*
 * Click handler that sends the tapped view and its construction-time string to the listener's
 * secondary item action, and afterwards dismisses the dialog.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class DialogSecondItemClickListener implements View.OnClickListener {
    final OnItemActionListener listener;
    final String value;
    final Dialog dialog;

    DialogSecondItemClickListener(OnItemActionListener listener, String value, Dialog dialog) {
        this.listener = listener;
        this.value = value;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.onItemSecondaryAction(v, value);
        dialog.dismiss();
    }
}
