/*
 * On focus gain outside edit mode, turns on editing: both fields become black with visible
 * cursors, identity is reset to originalIdentity, the icon becomes the confirm image, and a
 * non-empty name shows the clear button.
 */
package com.rm.bus100.activity;

import android.view.View;

import com.rm.bus100.R;

class UserDetailFocusListener implements View.OnFocusChangeListener {
    final UserDetailActivity activity;

    UserDetailFocusListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(
            View v,
            boolean hasFocus
    ) {
        if (hasFocus) {
            if (!activity.editing) {
                activity.identityEdit.setTextColor(activity.getResources().getColor(R.color.black));
                activity.identityEdit.setCursorVisible(true);
                activity.identityEdit.setText(activity.originalIdentity);
                activity.nameEdit.setCursorVisible(true);
                activity.nameEdit.setTextColor(activity.getResources().getColor(R.color.black));
                activity.editIcon.setImageResource(R.drawable.nav_ensure);
                if (activity.nameEdit.getText().length() > 0)
                    activity.clearButton.setVisibility(View.VISIBLE);
                // Once editing is true, repeated focus gains leave the fields alone, so the
                // identity text is reset only on the first entry into edit mode.
                activity.editing = true;
            }

        }
    }
}
