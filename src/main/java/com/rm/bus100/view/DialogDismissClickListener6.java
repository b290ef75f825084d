/*
 * Click handler that dismisses the dialog; being a dismiss, no cancel listener gets called.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener6 implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissClickListener6(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
