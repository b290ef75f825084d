/*
 * Closes the dialog it was built with whenever the attached view is clicked, whatever that view
 * is.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框的点击监听器
 */
final class CloseButtonClickListener implements View.OnClickListener {
    final Dialog dialog;

    CloseButtonClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
    }
}
