/*
 * Closes CalendarActivity on click and swaps in the close enter and exit animations;
 * overridePendingTransition must come right after finish to take effect.
 */
package com.rm.bus100.activity;

import android.view.View;

import com.rm.bus100.R;

class CalendarCloseClickListener implements View.OnClickListener {
    final CalendarActivity activity;

    CalendarCloseClickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }
}
