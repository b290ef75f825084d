/*
 * Ninety-second countdown for the send-code button. Each one-second tick shows the seconds left
 * and keeps the card selector disabled and greyed; for example, 45000 ms left shows "( 45s )".
 * When it finishes, the button is re-enabled in orange with the label "重新获取" (fetch again) and the
 * card selector is restored.
 */
package com.garrefen.paysdk.activity;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.garrefen.paysdk.R;

public class ResendCodeTimer extends CountDownTimer {

	final PayVerificationActivity activity;

	public ResendCodeTimer(PayVerificationActivity mactivity) {
		super(90000L, 1000L);
		this.activity = mactivity;
	}

	@Override
	public void onFinish() {
		activity.getCodeButton.setText("重新获取");
		activity.getCodeButton.setEnabled(true);
		activity.getCodeButton.setTextColor(Color.parseColor("#FF9000"));
		activity.selectCardLayout.setEnabled(true);
		activity.selectCardLayout
				.setBackgroundResource(R.drawable.white_grey_selector);
		activity.bankNameText.setTextColor(Color.parseColor("#000000"));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.getCodeButton
				.setText("( " + millisUntilFinished / 1000 + "s )");
		activity.selectCardLayout.setEnabled(false);
		activity.bankNameText.setTextColor(Color.parseColor("#9A9A9A"));
	}

}
