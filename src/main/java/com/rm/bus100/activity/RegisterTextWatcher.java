/*
 * Keeps the registration form in step with typing. It shows or hides the phone clear button and
 * colours the code button by whether phoneEdit holds a mobile number. It then asks the activity to
 * re-evaluate the register button.
 */
package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.rm.bus100.R;
import com.rm.bus100.utils.StringUtils;

class RegisterTextWatcher implements TextWatcher {

    RegisterTextWatcher(RegisterActivity a) {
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
        activity.phoneClearButton.setVisibility(View.VISIBLE);
        // The clear button is hidden only when the field has no text left.
        if (s.length() == 0) {
            activity.phoneClearButton.setVisibility(View.INVISIBLE);
        }
        // Reads phoneEdit rather than s, and changes only the button's background, not its enabled
        // state.
        if (StringUtils.isMobileNumber(activity.phoneEdit.getText().toString())) {
            activity.getCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_yellow_on_bg));
        } else {
            activity.getCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        }
        // Called last on every text change, after both buttons above are updated.
        activity.refreshRegisterButton();
    }

    private final RegisterActivity activity;
}
