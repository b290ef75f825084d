package com.rm.bus100.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.rm.bus100.R;
import com.rm.bus100.utils.StringUtils;

/**
 * Attached to the dialog's phone input: shows the clear button while typing, colours the get-code
 * button by whether the text is a mobile number, and re-checks the login button.
 */
class PhoneTextWatcher implements TextWatcher {
    final LoginDialog dialog;
    private final LoginTextWatcher loginCheck;

    PhoneTextWatcher(LoginDialog dialog) {
        this.dialog = dialog;
        this.loginCheck = new LoginTextWatcher(dialog);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        if (StringUtils.isMobileNumber(s.toString())) {
            dialog.obtainAgainButton.setBackground(dialog.context.getResources().getDrawable(R.drawable.btn_yellow_on_bg));
        } else {
            dialog.obtainAgainButton.setBackground(dialog.context.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        }
        loginCheck.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
