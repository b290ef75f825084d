/*
 * Enables the password-login button only when the phone field holds a mobile number and the
 * password is at least six characters. It runs on every text change.
 */
package com.rm.bus100.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.rm.bus100.R;
import com.rm.bus100.utils.StringUtils;

class CommonLoginTextWatcher implements TextWatcher {
    final CommonLoginFragment fragment;

    CommonLoginTextWatcher(CommonLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are read from the fragment rather than from s, so the result is the same
        // whichever field fires. Password length must be over 5: "12345" keeps the button
        // disabled, "123456" enables it.
        if(StringUtils.isMobileNumber(fragment.phoneEdit.getText().toString())
                && fragment.pwdEdit.getText().toString().length() > 5) {
            // The red background and enabled state change together, so the button's look always
            // matches whether it can be tapped.
            fragment.loginButton.setBackground(fragment.getResources().getDrawable(R.drawable.btn_red_bg));
            fragment.loginButton.setEnabled(true);
        } else {
            fragment.loginButton.setBackground(fragment.getResources().getDrawable(R.drawable.btn_grey_off_bg));
            fragment.loginButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
