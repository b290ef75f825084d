/*
 * Keeps the dialog's confirm button in step with both password fields while the first field is
 * edited.
 */
package com.rm.bus100.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.rm.bus100.R;

class PasswordFirstWatcher implements TextWatcher {
    final SetPasswordDialog dialog;

    PasswordFirstWatcher(SetPasswordDialog setPasswordDialog) {

        dialog = setPasswordDialog;
    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        // Both fields are read, not just s, so the rule holds whichever field fired: each needs
        // six or more characters. Example: 6 and 5 characters leave the button disabled on the
        // grey background, while 6 and 6 enable it on the red one.
        if (dialog.pwdInput1.getText().length() > 5 && dialog.pwdInput2.getText().length() > 5) {
            dialog.confirmButton.setEnabled(true);
            dialog.confirmButton.setBackground(dialog.context.getResources().getDrawable(R.drawable.btn_red_bg));
        } else {
            dialog.confirmButton.setEnabled(false);
            dialog.confirmButton.setBackground(dialog.context.getResources().getDrawable(R.drawable.btn_grey_off_bg));
        }

    }
}
