/*
 * Twenty-second timer with one-second ticks that clears the activity's needsQuery flag when it
 * runs out; the ticks themselves do nothing.
 */
package com.garrefen.paysdk.activity;

import android.os.CountDownTimer;

public class PayQueryTimer extends CountDownTimer {

	final PayVerificationActivity activity;

	public PayQueryTimer(PayVerificationActivity activity) {
		super(20000L, 1000L);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.needsQuery = false;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}
