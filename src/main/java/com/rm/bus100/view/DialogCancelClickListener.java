/*
 * Click handler that cancels its dialog, which unlike dismiss also triggers any cancel listener.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
    final Dialog dialog;

    DialogCancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
