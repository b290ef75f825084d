package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;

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
        // k counts inserted characters, so a deletion hides the clear button (4 = INVISIBLE).
        activity.clearPwdButton.setVisibility(0);
        if (k == 0)
            activity.clearPwdButton.setVisibility(4);
        activity.updateSureButton();
    }

    final FindPwdActivity activity;
}
