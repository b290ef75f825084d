/*
 * Drives the resend countdown on the order query screen's code button. While the timer ticks, the
 * button stays disabled and shows the seconds left. When it finishes, the button is enabled again
 * with a retry label.
 */
package com.rm.bus100.activity;

import android.os.CountDownTimer;

class OrderQueryCountDownTimer extends CountDownTimer {

    public OrderQueryCountDownTimer(OrderQueryActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.obtainButton.setText("重新验证");
        activity.obtainButton.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.obtainButton.setEnabled(false);
        // Integer division truncates, so 59,400 ms remaining shows 59.
        activity.obtainButton.setText((millisUntilFinished / 1000) + "秒后重发");
    }

    private final OrderQueryActivity activity;
}
