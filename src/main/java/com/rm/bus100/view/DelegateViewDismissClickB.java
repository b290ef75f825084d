/*
 * Passes the clicked view to a view-click listener, then dismisses the dialog, so the listener
 * runs while the dialog is still showing.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class DelegateViewDismissClickB implements View.OnClickListener {
    final OnViewClickListener onViewClickListener;
    final Dialog dialog;

    DelegateViewDismissClickB(OnViewClickListener onViewClickListener, Dialog dialog) {
        this.onViewClickListener = onViewClickListener;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        onViewClickListener.onViewClick(v);
        dialog.dismiss();
    }
}
