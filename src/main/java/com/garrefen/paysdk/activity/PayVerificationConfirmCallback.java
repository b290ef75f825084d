/*
 * Confirm callback for PayVerificationHandler's agreement dialog. It opens PayHomeActivity with
 * payType 2, passing the activity's selected card, card list and list flag, then plays the bottom
 * slide animations.
 */
package com.garrefen.paysdk.activity;

import android.content.Intent;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.listener.ConfirmCallback;

import java.io.Serializable;

class PayVerificationConfirmCallback implements ConfirmCallback {
	final PayVerificationHandler handler;

	PayVerificationConfirmCallback(PayVerificationHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onConfirm(String selectedBankCardId) {

		// selectedBankCardId is ignored. The card and list are read from the activity when the
		// user confirms, not when the dialog was built.
		handler.activity.startActivity((new Intent(handler.activity,
				PayHomeActivity.class))
				.putExtra("select_bankCardInfo", handler.activity.selectedCard)
				.putExtra("bankcardlist",
						(Serializable) handler.activity.bankCardList)
				.putExtra("isHasBankCardList", handler.activity.hasBankCardList)
				.putExtra("payType", 2));
		handler.activity.overridePendingTransition(
				R.anim.payverification_bottom_in,
				R.anim.payverificatioin_bottom_out);

	}
}
