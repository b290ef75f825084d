/*
 * Handler for PayVerificationActivity. what 0 shows a confirm dialog saying the agreement is not
 * signed, and confirming it opens PayHomeActivity through PayVerificationConfirmCallback. Any
 * other what clears every PIN digit view and dismisses the loading dialog.
 */
package com.garrefen.paysdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.garrefen.paysdk.view.dialog.ConfirmDialog;

class PayVerificationHandler extends Handler {
	final PayVerificationActivity activity;

	PayVerificationHandler(PayVerificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			new ConfirmDialog(activity, "未签订相关协议", true, null,
					new PayVerificationConfirmCallback(this)).show();
		} else {
			for (TextView pinDigitView : activity.pinDigitViews) {
				pinDigitView.setText("");
			}
			activity.loadingDialog.dismiss();
		}
	}
}
