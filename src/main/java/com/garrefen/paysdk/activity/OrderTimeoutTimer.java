/*
 * Counts down the order's payment window and shows the remaining time in two labels on each tick.
 * When time runs out, it opens the order through PayResultActivity's helper and closes the
 * activities.
 */
package com.garrefen.paysdk.activity;

import android.os.CountDownTimer;
import android.widget.Toast;

class OrderTimeoutTimer extends CountDownTimer
{
    final PayHomeActivity activity;

    public OrderTimeoutTimer(PayHomeActivity activity, long millisInFuture,
            long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish()
    {
        Toast.makeText(activity.getApplicationContext(), "订单超时！", Toast.LENGTH_LONG).show();
        PayResultActivity.paySdkHelper.openOrder(activity, activity.orderNo);
        activity.finishAll();
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Seconds are truncated: 125400 ms gives 125 s, shown as 2 minutes 5 seconds. Seconds are
        // not zero-padded.
        long lastTime = millisUntilFinished / 1000;
        String text = (lastTime / 60) + "分" + (lastTime % 60) + "秒";
        activity.lastTimeText.setText(text);
        activity.lastTimeText2.setText(text);
    }
}
