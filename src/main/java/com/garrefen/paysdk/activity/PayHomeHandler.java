/*
 * Handler for PayHomeActivity. what 0 shows the loading dialog; what 1 starts a new PollingTimer
 * that ticks every second and runs 5 seconds when threePayType is 6, or 20 seconds otherwise.
 * Other values are ignored.
 */
package com.garrefen.paysdk.activity;

import android.os.Handler;
import android.os.Message;

class PayHomeHandler extends Handler {
	final PayHomeActivity activity;

	PayHomeHandler(PayHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 0) {

			activity.loadingDialog.show();
		} else if (msg.what == 1) {
			if (activity.threePayType == 6) {
				activity.countDownTask = new PollingTimer(activity, 5000L,
						1000L);
				activity.countDownTask.start();
			} else {
				activity.countDownTask = new PollingTimer(activity,
						20000L, 1000L);
				activity.countDownTask.start();
			}
		}

	}
}
