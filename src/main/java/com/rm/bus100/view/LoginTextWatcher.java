/*
 * Watches the code field of a LoginDialog, attached there to passwordInput. It enables
 * sendCodeButton with a red background only when the phone field holds a valid mobile number and
 * the code field has exactly 6 characters; otherwise the button is disabled and grey. It reads the
 * dialog's package fields directly.
 */
package com.rm.bus100.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.rm.bus100.R;
import com.rm.bus100.utils.StringUtils;

class LoginTextWatcher implements TextWatcher {
    final LoginDialog dialog;

    LoginTextWatcher(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The phone is read again on each change of the code field; editing only the phone does
        // not run this watcher.
        boolean isPhoneGood = StringUtils.isMobileNumber(this.dialog.phoneInput.getText().toString());
        // Example: a valid number with code "12345" stays disabled; typing a sixth character
        // enables the button, and a seventh disables it again.
        if (isPhoneGood && this.dialog.passwordInput.getText().length() == 6) {
            this.dialog.sendCodeButton.setEnabled(true);
            this.dialog.sendCodeButton.setBackground(this.dialog.context.getResources().getDrawable(R.drawable.btn_red_bg));
        } else {
            this.dialog.sendCodeButton.setEnabled(false);
            this.dialog.sendCodeButton.setBackground(this.dialog.context.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
