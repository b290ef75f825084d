package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.rm.bus100.R;
import com.rm.bus100.utils.StringUtils;

class ChangePhoneNumClearWatcher implements TextWatcher {
    final ChangePhoneNumActivity activity;

    ChangePhoneNumClearWatcher(ChangePhoneNumActivity activity) {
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

    /**
     * Shows the clear button while the field has text and hides it when the field is
     * empty.
     */
    @Override
    public void onTextChanged(
            CharSequence s,
            int start,
            int before,
            int count
    ) {
        activity.clearButton.setVisibility(View.VISIBLE);
        if (s.length() == 0) {
            activity.clearButton.setVisibility(View.INVISIBLE);
        }

        // The background turns active only with more than 4 characters that also pass
        // isMobileNumber.
        if (activity.newPhoneEdit.getText().length() > 4 && StringUtils.isMobileNumber(activity.newPhoneEdit.getText().toString())) {
            activity.authCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_yellow_on_bg));
        } else {
            activity.authCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        }

        // phone, pwd and verifyCode are not refreshed here, so updateButtonState uses the values
        // last stored.
        activity.updateButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
