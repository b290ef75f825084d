/*
 * Handler that, on a message whose what is 11, scrolls scrollView to scrollHeight and only then
 * makes it visible, so it appears at that offset; other messages change nothing.
 */
package com.rm.bus100.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CalendarScrollHandler extends Handler {
    final CalendarActivity activity;

    CalendarScrollHandler(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 11) {
            activity.scrollView.scrollTo(0, activity.scrollHeight);
            activity.scrollView.setVisibility(View.VISIBLE);
        }
        super.handleMessage(msg);
    }
}
