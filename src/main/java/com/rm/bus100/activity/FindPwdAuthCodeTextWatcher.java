package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached to the code input of the reset form. The code field has no clear button, so a change
 * only rechecks the confirm button.
 */
class FindPwdAuthCodeTextWatcher implements TextWatcher {
    FindPwdAuthCodeTextWatcher(FindPwdActivity findpwdactivity) {
        super();
        activity = findpwdactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        activity.updateSureButton();
    }

    final FindPwdActivity activity;
}
