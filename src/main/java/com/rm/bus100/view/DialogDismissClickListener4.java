/*
 * Click handler that dismisses the dialog it holds; only dismiss listeners are notified, not
 * cancel.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener4 implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissClickListener4(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
