package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.rm.bus100.R;
import com.rm.bus100.utils.StringUtils;

/**
 * Attached to the phone input of the order query form: toggles the clear button and colours the
 * get-code button by whether the text is a mobile number.
 */
class PhoneTextWatcher implements TextWatcher {

    PhoneTextWatcher(OrderQueryActivity a) {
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
        activity.clearButton.setVisibility(View.VISIBLE);
        if (s.length() == 0) {
            activity.clearButton.setVisibility(View.INVISIBLE);
        }
        // s is the whole phone field. Only the background follows it; whether the button is
        // enabled is left to the countdown timer.
        if (StringUtils.isMobileNumber(s.toString())) {
            activity.obtainButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_yellow_on_bg));
        } else {
            activity.obtainButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        }
    }

    private final OrderQueryActivity activity;
}
