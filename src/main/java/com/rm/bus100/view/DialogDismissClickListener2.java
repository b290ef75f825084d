/*
 * Click handler that closes its dialog through dismiss, so cancel listeners are not invoked.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener2 implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissClickListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
