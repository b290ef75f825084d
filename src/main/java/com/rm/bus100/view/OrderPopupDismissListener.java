package com.rm.bus100.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.rm.bus100.callback.ConfirmCallback;

/**
 * On dismissal of the order popup, sets the window alpha back to fully opaque, reversing the 0.5
 * dimming applied on show, then calls the confirm callback.
 */
final class OrderPopupDismissListener implements PopupWindow.OnDismissListener {
    final Context context;
    final View anchor;
    final ConfirmCallback callback;

    OrderPopupDismissListener(Context context, View anchor, ConfirmCallback callback) {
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
