/*
 * Click handler that cancels the held dialog, running its cancel listener before it closes.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class DialogCancelClickListener2 implements View.OnClickListener {
    final Dialog dialog;

    DialogCancelClickListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
