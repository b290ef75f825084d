/*
 * Turns messages posted to this handler into UI on the BaseActivity it was built with, choosing by
 * arg1: 1 passes a result to the activity, 2 asks to confirm a missing agreement, and any other
 * value shows an error dialog.
 */
package com.garrefen.paysdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garrefen.paysdk.view.dialog.ConfirmDialog;
import com.garrefen.paysdk.view.dialog.ErrorWarningDialog;

/**
 * 功能：处理界面提示消息
 */
class ActivityMessageHandler extends Handler {

    final BaseActivity activity;

    ActivityMessageHandler(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void handleMessage(Message message) {

        // For arg1 1 the message must carry a data Bundle holding "msg" and "orderNo".
        if (message.arg1 == 1) {
            Bundle bundle = message.getData();
            activity.handleResultMessage(bundle.getString("msg"), bundle.getString("orderNo"));
        } else if (message.arg1 == 2) {
            // The confirm callback receives both this handler and the original message.
            new ConfirmDialog(activity, "未签订相关协议", true, null, new CardSelectCallback(this, message))
                    .show();
        } else {
            if (activity.loadingDialog != null)
                activity.loadingDialog.dismiss();
            if (!BaseActivity.suppressErrorDialog) {
                // A dialog that is still showing is shown again with its old text. Only a missing
                // or hidden dialog is rebuilt from the new message, whose obj must be a String.
                if (activity.errorDialog == null) {
                    activity.errorDialog = new ErrorWarningDialog(activity, (String) message.obj, true,
                            1, null);
                } else if (!activity.errorDialog.isShowing()) {
                    activity.errorDialog = new ErrorWarningDialog(activity, (String) message.obj, true,
                            1, null);
                }
                activity.errorDialog.show();
            }
        }
    }
}
