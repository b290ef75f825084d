/*
 * TextWatcher for the new-password field of AlterPwdActivity. On each change it shows or hides
 * that field's clear button. It enables the confirm button, with a red background, only while all
 * three password fields hold at least six characters; otherwise the button is disabled and grey.
 */
package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.rm.bus100.R;

class PasswordTextWatcher implements TextWatcher {
  final AlterPwdActivity activity;

  PasswordTextWatcher(AlterPwdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.newPwdClearButton.setVisibility(View.VISIBLE);
    // The clear button is hidden only when the field is empty.
    if (s.length() == 0) {
      activity.newPwdClearButton.setVisibility(View.INVISIBLE);
    }
    // Length greater than 5 means six or more, checked on all three fields, not just the one that
    // changed; for example lengths 6, 6 and 5 keep the button disabled.
    if (activity.oldPwdEdit.getText().length() > 5 &&
        activity.newPwdEdit.getText().length() > 5 &&
        activity.confirmPwdEdit.getText().length() > 5) {
      activity.sureButton.setEnabled(true);
      activity.sureButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_red_bg));
    } else {
      activity.sureButton.setEnabled(false);
      activity.sureButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_grey_off_bg));
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
