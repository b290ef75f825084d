/*
 * Reacts to edits of the phone field on the find-password screen. It toggles the clear button and
 * colours the verification code button by whether the text is a mobile number, then asks the
 * activity to refresh its confirm button.
 */
package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;

import android.view.View;
import com.rm.bus100.R;
import com.rm.bus100.utils.StringUtils;

class FindPwdTextWatcher implements TextWatcher {
    FindPwdTextWatcher(FindPwdActivity findpwdactivity) {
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
        activity.clearPhoneButton.setVisibility(View.VISIBLE);
        // Uses the changed text's length, which is the phone field's content when the watcher is
        // attached to that field.
        if (charsequence.length() == 0)
            activity.clearPhoneButton.setVisibility(View.INVISIBLE);
        // Only the code button's background is switched here; its enabled state is not touched.
        if (StringUtils.isMobileNumber(activity.phoneEdit.getText().toString()))
            activity.authCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_yellow_on_bg));
        else
            activity.authCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        activity.updateSureButton();
    }

    final FindPwdActivity activity;
}
