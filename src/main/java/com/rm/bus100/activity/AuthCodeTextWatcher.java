package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached to the code input of the register form. A code field has no clear button, so every
 * change only rechecks whether the register button can be pressed.
 */
class AuthCodeTextWatcher implements TextWatcher {

    AuthCodeTextWatcher(RegisterActivity a) {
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
        activity.refreshRegisterButton();
    }

    private final RegisterActivity activity;
}
