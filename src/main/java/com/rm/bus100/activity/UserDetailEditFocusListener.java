/*
 * When a field gains focus while editing is off, switches the form into edit mode: both fields
 * turn black with visible cursors, the identity text resets to originalIdentity, the edit icon
 * becomes the confirm image, and the clear button shows if the name is not empty.
 */
package com.rm.bus100.activity;

import android.view.View;

import com.rm.bus100.R;

class UserDetailEditFocusListener implements View.OnFocusChangeListener {
    final UserDetailActivity activity;

    UserDetailEditFocusListener(UserDetailActivity activity) {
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

                // With editing true, later focus gains skip this setup, so originalIdentity is not
                // written back over the user's edits; losing focus does nothing.
                activity.editing = true;
            }

        }
    }
}
