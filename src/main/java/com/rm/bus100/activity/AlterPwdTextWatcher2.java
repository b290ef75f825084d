/*
 * Watches a password field on the change-password screen. On each text change it updates the
 * confirm field's clear button, and it enables the confirm button only when all three password
 * fields hold at least six characters. It reads and writes the activity's view fields directly, so
 * those fields must be set before the first text change.
 */
package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.rm.bus100.R;

class AlterPwdTextWatcher2 implements TextWatcher {

    AlterPwdTextWatcher2(AlterPwdActivity a) {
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
        activity.confirmPwdClearButton.setVisibility(View.VISIBLE);
        // The clear button is hidden only when the field has no text left,
        // so it stays visible after a deletion that leaves text.
        if (s.length() == 0) {
            activity.confirmPwdClearButton.setVisibility(View.INVISIBLE);
        }
        // Length > 5 means six or more characters. Lengths of 6, 6 and 6 enable the button; a
        // length of 5 in any one field disables it and turns it grey.
        if (activity.oldPwdEdit.getText().length() > 5 && activity.newPwdEdit.getText().length() > 5 &&
                activity.confirmPwdEdit.getText().length() > 5) {
            activity.sureButton.setEnabled(true);
            activity.sureButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_red_bg));
        } else {
            activity.sureButton.setEnabled(false);
            activity.sureButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        }
    }

    private final AlterPwdActivity activity;
}
