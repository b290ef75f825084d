/*
 * Keeps the name field passed through StringUtils.filterName while updating the save and clear
 * buttons. On each change it enables saveText by the name and 15-or-18-character identity rule,
 * rewrites the name if filtering changed it and moves the cursor to the end, shows the clear
 * button only for a non-empty name in edit mode, then filters once more.
 */
package com.rm.bus100.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.rm.bus100.utils.StringUtils;

class UserDetailFormatWatcher implements TextWatcher {
    final UserDetailActivity activity;

    UserDetailFormatWatcher(UserDetailActivity activity) {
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
        String inputStr = activity.nameEdit.getText().toString();
        String formatStr = StringUtils.filterName(inputStr.toString());

        // Save is judged on the name as it stands before filtering; for example, name "x" with an
        // 18-character identity enables it.
        if (activity.nameEdit.getText().length() >= 1 && (activity.identityEdit.getText().length() == 15 || activity.identityEdit.getText().length() == 18)) {
            activity.saveText.setEnabled(true);
        } else {
            activity.saveText.setEnabled(false);
        }

        if (!inputStr.equals(formatStr)) {
            activity.nameEdit.setText(formatStr);
            Editable ea = activity.nameEdit.getText();
            int ls = formatStr.length();
            // setText resets the cursor, so the selection is set to formatStr.length() to put it
            // after the last character.
            Selection.setSelection(ea, ls);
        }

        // The clear button shows only while the name is not empty and editing mode is on.
        activity.clearButton.setVisibility(View.VISIBLE);
        if (activity.nameEdit.getText().length() == 0) {
            activity.clearButton.setVisibility(View.INVISIBLE);
        }

        // Editing off overrides the non-empty check, so outside edit mode the clear button stays
        // hidden.
        if (!activity.editing) {
            activity.clearButton.setVisibility(View.INVISIBLE);
        }

        // Filter the name text a second time and keep the cursor at the end
        inputStr = activity.nameEdit.getText().toString();
        formatStr = StringUtils.filterName(inputStr);
        if (!inputStr.equals(formatStr)) {
            activity.nameEdit.setText(formatStr);
            Editable ea = activity.nameEdit.getText();
            int ls = formatStr.length();
            Selection.setSelection(ea, ls);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
