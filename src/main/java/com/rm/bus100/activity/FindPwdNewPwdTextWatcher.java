package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Attached to the new password input of the reset form: toggles its clear button and rechecks the
 * confirm button.
 */
class FindPwdNewPwdTextWatcher implements TextWatcher {
    FindPwdNewPwdTextWatcher(FindPwdActivity findpwdactivity) {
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
        // The clear button is hidden only when the field is empty.
        activity.clearPwdButton.setVisibility(View.VISIBLE);
        if (charsequence.length() == 0)
            activity.clearPwdButton.setVisibility(View.INVISIBLE);
        activity.updateSureButton();
    }

    final FindPwdActivity activity;
}
