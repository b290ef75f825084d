/*
 * Runs the resend countdown on the registration screen's code button. While the timer ticks, the
 * button is greyed and disabled. On finish, it gets back its yellow background, is enabled and
 * shows a retry label.
 */
package com.rm.bus100.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.rm.bus100.R;

class RegisterCountDownTimer extends CountDownTimer {


    public RegisterCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * setBackground(Drawable) exists only from API level 16, which is why lint is suppressed on
     * both callbacks.
     */
    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        activity.getCodeButton.setText("重新验证");
        activity.getCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_yellow_on_bg));
        activity.getCodeButton.setEnabled(true);
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeButton.setEnabled(false);
        activity.getCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        // The seconds shown are truncated, so 1,999 ms left shows 1.
        activity.getCodeButton.setText((millisUntilFinished / 1000) + "秒后重发");

    }

    private final RegisterActivity activity;
}
