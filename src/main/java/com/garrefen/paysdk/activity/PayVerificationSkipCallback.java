/*
 * Confirm callback that opens PayHomeActivity with payType 4; its selectedPayType argument is not
 * read.
 */
package com.garrefen.paysdk.activity;

import android.content.Intent;

import com.garrefen.paysdk.listener.ConfirmCallback;

class PayVerificationSkipCallback implements ConfirmCallback {
	final PayVerificationActivity activity;

	PayVerificationSkipCallback(PayVerificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(String selectedPayType) {
		activity.startActivity((new Intent(activity, PayHomeActivity.class))
				.putExtra("payType", 4));
	}
}
