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
        // count is the number of characters just inserted, so any deletion hides the clear button,
        // as for the phone field.
        activity.pwdClearButton.setVisibility(View.VISIBLE);
        if (count == 0) {
            activity.pwdClearButton.setVisibility(View.INVISIBLE);
        }
        activity.refreshRegisterButton();
    }

    private final RegisterActivity activity;
}
