/*
 * Watches text edits on the password-change screen and updates that activity's widgets: whether
 * the old-password clear button is visible, and whether the confirm button is enabled with a red
 * or grey background.
 */
package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;

import android.view.View;
import com.rm.bus100.R;

class AlterPwdTextWatcher implements TextWatcher {
    AlterPwdTextWatcher(AlterPwdActivity alterpwdactivity) {
        super();
        activity = alterpwdactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // The clear button is hidden only when the old password field is empty.
        activity.oldPwdClearButton.setVisibility(View.VISIBLE);
        // Reads the old-password field itself rather than the changed sequence, so the result does
        // not depend on which field raised the event.
        if (activity.oldPwdEdit.getText().length() == 0)
            activity.oldPwdClearButton.setVisibility(View.INVISIBLE);
        // Each of the three fields needs at least 6 characters; for example, lengths 6, 6 and 5
        // leave the button disabled and grey.
        if (activity.oldPwdEdit.getText().length() > 5 && activity.newPwdEdit.getText().length() > 5 && activity.confirmPwdEdit.getText().length() > 5) {
            activity.sureButton.setEnabled(true);
            activity.sureButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_red_bg));
        } else {
            activity.sureButton.setEnabled(false);
            activity.sureButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        }
    }

    final AlterPwdActivity activity;
}
