/*
 * Click handler that dismisses its popup, which in turn fires any dismiss listener set on it.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissClickListener implements View.OnClickListener {
    final PopupWindow popup;

    PopupDismissClickListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
