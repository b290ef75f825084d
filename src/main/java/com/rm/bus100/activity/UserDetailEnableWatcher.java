/*
 * Enables saveText only while the name has at least one character and the identity field holds
 * exactly 15 or 18 characters, checking both fields on every change.
 */
package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;

class UserDetailEnableWatcher implements TextWatcher {
    final UserDetailActivity activity;

    UserDetailEnableWatcher(UserDetailActivity activity) {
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

    @Override
    public void onTextChanged(
            CharSequence s,
            int start,
            int before,
            int count
    ) {
        // For example, a 17-character identity keeps save disabled even with a name, while 18
        // characters enable it.
        if (activity.nameEdit.getText().length() >= 1 && (activity.identityEdit.getText().length() == 15 || activity.identityEdit.getText().length() == 18)) {
            activity.saveText.setEnabled(true);
        } else {
            activity.saveText.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
