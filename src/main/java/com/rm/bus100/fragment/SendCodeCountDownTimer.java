/*
 * Drives the resend-code button while a verification code countdown runs. Each tick keeps the
 * button disabled and grey with the seconds left, and the finish restores it to enabled and
 * yellow.
 */
package com.rm.bus100.fragment;

import android.os.CountDownTimer;

import com.rm.bus100.R;

class SendCodeCountDownTimer extends CountDownTimer {
    final DynamicLoginFragment fragment;

    /**
     * The total duration and tick interval come from the caller; this class fixes neither.
     */
    public SendCodeCountDownTimer(DynamicLoginFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.obtainAgainButton.setText("重新验证");
        fragment.obtainAgainButton.setEnabled(true);
        fragment.obtainAgainButton.setBackground(fragment.getResources().getDrawable(R.drawable.btn_yellow_on_bg));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabling on every tick, not only once, keeps the button locked even if other code
        // re-enables it mid-countdown.
        fragment.obtainAgainButton.setEnabled(false);
        fragment.obtainAgainButton.setBackground(fragment.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        // Integer division truncates, so 59 500 ms remaining shows "59秒后重发".
        fragment.obtainAgainButton.setText(millisUntilFinished / 1000 + "秒后重发");
    }
}
