/*
 * Countdown for the auth code button. Each tick disables it, turns it grey and shows the remaining
 * seconds; on finish it is enabled again, turned yellow and given its retry label.
 */
package com.rm.bus100.activity;

import android.os.CountDownTimer;

import com.rm.bus100.R;

class ChangePhoneNumCountdownTimer extends CountDownTimer {
    final ChangePhoneNumActivity activity;

    public ChangePhoneNumCountdownTimer(
            ChangePhoneNumActivity activity, long millisInFuture,
            long countDownInterval
    ) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.authCodeButton.setText("重新获取");
        activity.authCodeButton.setEnabled(true);
        activity.authCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_yellow_on_bg));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.authCodeButton.setEnabled(false);
        activity.authCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        // Integer division truncates: 59,500 ms left shows 59, and values under 1000 ms show 0.
        activity.authCodeButton.setText(millisUntilFinished / 1000 + "秒后重发");
    }
}
