package com.rm.bus100.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.rm.bus100.callback.ConfirmCallback;

/**
 * When the detail popup closes, restores the window alpha to 1, undoing the 0.5 dimming applied
 * when the popup was shown, and then fires the confirm callback.
 */
final class DetailPopupDismissListener implements PopupWindow.OnDismissListener {
    final Context context;
    final View anchor;
    final ConfirmCallback callback;

    DetailPopupDismissListener(Context context, View anchor, ConfirmCallback callback) {
        this.context = context;
        this.anchor = anchor;
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        TicketPopupHelper.setBackgroundAlpha(context, anchor, 1f);
        callback.onConfirm();
    }
}
