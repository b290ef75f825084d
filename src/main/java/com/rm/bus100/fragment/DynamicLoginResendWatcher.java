/*
 * On each phone-field change, shows the clear button when the field has text. It also colours the
 * resend button by whether the phone is a mobile number.
 */
package com.rm.bus100.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.rm.bus100.R;
import com.rm.bus100.utils.StringUtils;

class DynamicLoginResendWatcher implements TextWatcher {
    final DynamicLoginFragment fragment;

    DynamicLoginResendWatcher(DynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Visible is set first and then overridden for empty text, so each call leaves exactly one
        // state.
        fragment.clearButton.setVisibility(View.VISIBLE);
        // The clear button is hidden only when the field is empty.
        if (s.length() == 0) {
            fragment.clearButton.setVisibility(View.INVISIBLE);
        }
        // Only the background changes here; the resend button's enabled state is left alone. While
        // a countdown runs, each tick of SendCodeCountDownTimer repaints it grey again, so a
        // yellow set here lasts at most until the next tick.
        if (StringUtils.isMobileNumber(fragment.phoneEdit.getText().toString())) {
            fragment.obtainAgainButton.setBackground(fragment.getResources().getDrawable(R.drawable.btn_yellow_on_bg));
        } else {
            fragment.obtainAgainButton.setBackground(fragment.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }
}
