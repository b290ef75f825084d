/*
 * Bounds how long the activity polls for the payment result. Each tick only logs a rising count.
 * On finish, it marks polling stopped, cancels the order task with interruption, dismisses the
 * loading dialog and clears pollTask so a new timer can be set up.
 */
package com.garrefen.paysdk.activity;

import android.os.CountDownTimer;
import android.util.Log;

/**
 * 轮询支付结果的定时器，定时器结束时取消网络请求
 *
 */
public class PollCountDownTimer extends CountDownTimer {

    final PayHomeActivity_bak activity;

	private int tickCount;

	public PollCountDownTimer(PayHomeActivity_bak activity,
                              long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
        this.activity = activity;
	}

	@Override
	public void onFinish() {
		// 轮询结束，停止轮询
		activity.pollingOrder = true;
		if (activity.orderTask != null) {
			activity.orderTask.cancel(true);
		}
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.pollTask = null;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Log.i("轮询", "=========================" + (tickCount++));
	}

}
