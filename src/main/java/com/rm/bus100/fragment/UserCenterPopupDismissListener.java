/*
 * Hides the dimming background image when the user-center popup closes.
 */
package com.rm.bus100.fragment;

import android.view.View;
import android.widget.PopupWindow;

class UserCenterPopupDismissListener implements PopupWindow.OnDismissListener {
    final UserCenterFragment fragment;

    UserCenterPopupDismissListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // GONE, not INVISIBLE, so the image also stops taking up layout space.
        fragment.bgImage.setVisibility(View.GONE);
    }
}
