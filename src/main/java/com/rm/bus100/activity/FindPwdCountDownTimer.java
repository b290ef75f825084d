/*
 * Drives the resend countdown on the find-password screen's verification code button. Each tick
 * disables the button, greys it and shows the remaining seconds; finishing re-enables it with a
 * yellow background and a new label.
 */
package com.rm.bus100.activity;

import android.os.CountDownTimer;

import com.rm.bus100.R;

class FindPwdCountDownTimer extends CountDownTimer {
    public FindPwdCountDownTimer(FindPwdActivity findpwdactivity, long l, long l1) {
        super(l, l1);
        activity = findpwdactivity;
    }

    @Override
    public void onFinish() {
        activity.authCodeButton.setText("\u91CD\u65B0\u83B7\u53D6");
        activity.authCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_yellow_on_bg));
        activity.authCodeButton.setEnabled(true);
    }

    @Override
    public void onTick(long l) {
        activity.authCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        activity.authCodeButton.setEnabled(false);
        // Seconds are truncated by integer division, so 59999 ms remaining shows 59 followed by a
        // fixed suffix.
        activity.authCodeButton.setText((new StringBuilder(String.valueOf(l / 1000L))).append("\u79D2\u540E\u91CD\u53D1").toString());
    }

    final FindPwdActivity activity;
}
