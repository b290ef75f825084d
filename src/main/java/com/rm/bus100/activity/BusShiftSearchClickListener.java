/*
 * On a search tap, restarts at page 1 with loadMode 1 and reloads: loadChangeShifts when
 * changeShiftFlag is "yes", loadShifts(true) otherwise.
 */
package com.rm.bus100.activity;

import android.view.View;

import com.rm.bus100.view.OnViewClickListener;

class BusShiftSearchClickListener implements OnViewClickListener {
    final BusShiftActivity activity;

    BusShiftSearchClickListener(BusShiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.pageNo = 1;
        activity.loadMode = 1;
        if ("yes".equals(activity.changeShiftFlag)) {
            activity.loadChangeShifts();
        } else {
            activity.loadShifts(true);
        }
    }
}
