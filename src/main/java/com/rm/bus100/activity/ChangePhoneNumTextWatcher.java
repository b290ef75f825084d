/*
 * Text watcher that, on each change, colours the auth code button by whether the new phone number
 * passes validation, copies the phone, password and code fields into the activity's strings, then
 * calls updateButtonState.
 */
package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.rm.bus100.R;
import com.rm.bus100.utils.StringUtils;

class ChangePhoneNumTextWatcher implements TextWatcher {
    final ChangePhoneNumActivity activity;

    ChangePhoneNumTextWatcher(ChangePhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(
            CharSequence s,
            int start,
            int count,
            int after
    ) {
    }

    @Override
    public void onTextChanged(
            CharSequence s,
            int start,
            int before,
            int count
    ) {
        // Yellow needs more than 4 characters and a passing StringUtils.isMobileNumber, and any
        // other input gets grey; only the background changes here, not whether the button is
        // enabled.
        if (activity.newPhoneEdit.getText().length() > 4 && StringUtils.isMobileNumber(activity.newPhoneEdit.getText().toString())) {
            activity.authCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_yellow_on_bg));
        } else {
            activity.authCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        }

        // All three strings are copied before updateButtonState runs, so they already hold the
        // latest text when it is called.
        activity.phone = activity.newPhoneEdit.getText().toString();
        activity.pwd = activity.pwdEdit.getText().toString();
        activity.verifyCode = activity.authCodeEdit.getText().toString();

        activity.updateButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
