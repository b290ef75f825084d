/*
 * Confirms the departure time picked in the change-time adapter. With no pick it shows a toast and
 * leaves the dialog open. Otherwise it hands the time to the callback and cancels the dialog.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rm.bus100.adapter.ChangeTimeAdapter;
import com.rm.bus100.utils.ChangeTimeInfoCallback;
import com.rm.bus100.utils.ToastUtils;

final class ConfirmDepartTimeClick implements View.OnClickListener {
    final ChangeTimeAdapter changeTimeAdapter;
    final Context context;
    final ChangeTimeInfoCallback changeTimeInfoCallback;
    final Dialog dialog;

    ConfirmDepartTimeClick(ChangeTimeAdapter changeTimeAdapter, Context context, ChangeTimeInfoCallback changeTimeInfoCallback, Dialog dialog) {
        this.changeTimeAdapter = changeTimeAdapter;
        this.context = context;
        this.changeTimeInfoCallback = changeTimeInfoCallback;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The adapter is asked twice, so its selection must not change between this null check and
        // the callback call.
        if (changeTimeAdapter.getSelectedTime() == null) {
            ToastUtils.showToast(context, "\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u51fa\u53d1\u65f6\u95f4");
        } else {
            changeTimeInfoCallback.onChangeTimeSelected(changeTimeAdapter.getSelectedTime());
            // Cancel comes after the callback, so the callback runs while the dialog is still
            // showing.
            dialog.cancel();
        }
    }
}
