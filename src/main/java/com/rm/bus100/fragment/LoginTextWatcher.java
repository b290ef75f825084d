package com.rm.bus100.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Attached to the phone input of the password login: shows the clear button while there is text and
 * re-checks the login button against both fields.
 */
class LoginTextWatcher implements TextWatcher {
    final CommonLoginFragment fragment;
    private final CommonLoginTextWatcher loginCheck;

    LoginTextWatcher(CommonLoginFragment fragment) {
        this.fragment = fragment;
        this.loginCheck = new CommonLoginTextWatcher(fragment);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        loginCheck.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
