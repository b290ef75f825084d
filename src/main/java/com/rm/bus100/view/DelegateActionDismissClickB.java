/*
 * Forwards a click to a string-action listener, together with the clicked view and a fixed string
 * given at construction, then dismisses the dialog.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class DelegateActionDismissClickB implements View.OnClickListener {
    final OnStringActionListener onStringActionListener;
    final String value;
    final Dialog dialog;

    DelegateActionDismissClickB(OnStringActionListener onStringActionListener, String value, Dialog dialog) {
        this.onStringActionListener = onStringActionListener;
        this.value = value;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The listener runs before the dismiss, so the dialog is still showing when it handles the
        // click.
        onStringActionListener.onStringAction(v, value);
        dialog.dismiss();
    }
}
