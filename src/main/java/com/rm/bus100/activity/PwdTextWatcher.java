package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Attached to the password input of the register form: toggles its clear button and rechecks the
 * register button.
 */
class PwdTextWatcher implements TextWatcher {

    PwdTextWatcher(RegisterActivity a) {
        activity = a;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is hidden only when the field is empty.
        activity.pwdClearButton.setVisibility(View.VISIBLE);
        if (s.length() == 0) {
            activity.pwdClearButton.setVisibility(View.INVISIBLE);
        }
        activity.refreshRegisterButton();
    }

    private final RegisterActivity activity;
}
