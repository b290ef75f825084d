/*
 * Counts down the order's payment window and shows the minutes and seconds left in the activity's
 * countdown view. At zero it shows a timeout toast, calls openOrder with the order number and
 * closes all pay screens.
 */
package com.garrefen.paysdk.activity;

import android.os.CountDownTimer;
import android.widget.Toast;

/**
 * 订单超时定时器
 */
class OrderTimeoutTimer2 extends CountDownTimer {

    final PayHomeActivity_bak activity;

    public OrderTimeoutTimer2(PayHomeActivity_bak activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        Toast.makeText(activity.getApplicationContext(), "订单超时！", Toast.LENGTH_LONG).show();
        PayResultActivity.paySdkHelper.openOrder(activity,activity.orderNo);
        activity.finishAll();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long remainTime = millisUntilFinished / 1000;
        // For example, 125400 ms gives 125 s, shown as 2分5秒 with no zero padding.
        String timeTv = remainTime / 60 + "分" + remainTime % 60 + "秒";

        activity.lastTimeView.setText(timeTv);
    }
}
