/*
 * Click handler closing its dialog with dismiss, which skips any cancel listener set on it.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener5 implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissClickListener5(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
