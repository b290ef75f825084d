/*
 * Confirm callback that opens PayHomeActivity with payType 2 for a message handled by
 * ActivityMessageHandler. It forwards the selected card, the card list and the list flag from the
 * message's data bundle, then applies the bottom slide animations.
 */
package com.garrefen.paysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.listener.ConfirmCallback;

class CardSelectCallback implements ConfirmCallback {
	final ActivityMessageHandler owner;
	final Message message;

	CardSelectCallback(ActivityMessageHandler owner, Message message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void onConfirm(String selectedBankCardId) {
		// The selectedBankCardId argument is not read; all forwarded values come from the stored
		// message's bundle.
		Bundle bundle = message.getData();
		owner.activity.startActivity((new Intent(owner.activity,
				PayHomeActivity.class))
				.putExtra("select_bankCardInfo",
						bundle.getSerializable("select_bankCardInfo"))
				.putExtra("bankcardlist",
						bundle.getSerializable("bankcardlist"))
				.putExtra("isHasBankCardList",
						message.getData().getBoolean("isHasBankCardList"))
				.putExtra("payType", 2));
		// Called right after startActivity so that the transition applies to the launch just made.
		owner.activity.overridePendingTransition(
				R.anim.payverification_bottom_in,
				R.anim.payverificatioin_bottom_out);

	}
}
