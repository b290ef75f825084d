package com.rm.bus100.view;

import android.os.CountDownTimer;

import com.rm.bus100.R;

/**
 * Locks the dialog's get-code button while the code is on its way, showing the seconds left, then
 * unlocks it for a new request.
 */
class SmsCountDownTimer extends CountDownTimer {
    final LoginDialog dialog;

    SmsCountDownTimer(LoginDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        dialog.obtainAgainButton.setEnabled(false);
        dialog.obtainAgainButton.setBackground(dialog.context.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        dialog.obtainAgainButton.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        dialog.obtainAgainButton.setText("重新验证");
        dialog.obtainAgainButton.setEnabled(true);
        dialog.obtainAgainButton.setBackground(dialog.context.getResources().getDrawable(R.drawable.btn_yellow_on_bg));
    }
}
