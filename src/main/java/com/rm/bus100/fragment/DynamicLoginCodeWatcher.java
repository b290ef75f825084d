/*
 * Enables the code-login button only when the phone field holds a mobile number and the
 * verification code is exactly six characters. It re-checks on every text change.
 */
package com.rm.bus100.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.rm.bus100.R;
import com.rm.bus100.utils.StringUtils;

class DynamicLoginCodeWatcher implements TextWatcher {
    final DynamicLoginFragment fragment;

    DynamicLoginCodeWatcher(DynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check reads both fields directly, not s. The code length must be exactly 6: five
        // characters or seven characters both leave the button grey and disabled.
        if(StringUtils.isMobileNumber(fragment.phoneEdit.getText().toString())
                && fragment.codeEdit.getText().length() == 6) {
            // Enabled state and red background are set as a pair, and the else branch reverses
            // both.
            fragment.loginButton.setEnabled(true);
            fragment.loginButton.setBackground(fragment.getResources().getDrawable(R.drawable.btn_red_bg));
        } else {
            fragment.loginButton.setEnabled(false);
            fragment.loginButton.setBackground(fragment.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }
}
