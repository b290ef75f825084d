/*
 * Handles a tap on a day in the date strip. Days from todayDate to maxDate become the single
 * selected day, and if the date differs from sendDate, the year-month header, paging and shift
 * list are refreshed. Days outside that range change nothing and show a toast only in debug mode.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.entity.DateInfo;
import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.ToastUtils;

class BusShiftItemClickListener implements AdapterView.OnItemClickListener {
    final BusShiftActivity activity;

    BusShiftItemClickListener(BusShiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent,
            View view,
            int position,
            long id
    ) {
        DateInfo sd = activity.dateAdapter.getDays().get(position);
        // Both bounds are inclusive and compared in millis, so today and maxDate itself can both
        // be picked.
        if (sd.millis >= activity.todayDate.millis && sd.millis <= activity.maxDate.millis) {
            int sameDayIndex = activity.dateAdapter.getSelectedIndex();
            // Clears the flag on the previously selected day before marking the tapped one, so
            // only one day stays selected; tapping the selected day again just re-marks it.
            activity.dateAdapter.getDays().get(sameDayIndex).sameDay = false;
            sd.sameDay = true;
            activity.dateAdapter.notifyDataSetChanged();

            // Tapping the date already held in sendDate redraws the strip but skips the reload.
            if (!activity.sendDate.equals(sd.dateText)) {
                activity.currentDate = new DateInfo(sd.date);
                activity.showYearMonth(activity.currentDate.year, activity.currentDate.month);

                activity.sendDate = sd.dateText;
                activity.pageNo = 1;
                activity.loadMode = 1;

                // "yes".equals keeps a null changeShiftFlag on the loadShifts(true) path.
                if ("yes".equals(activity.changeShiftFlag)) {
                    activity.loadChangeShifts();
                } else {
                    activity.loadShifts(true);
                }
            }
        } else {
            if (Logger.isDebug) {
                ToastUtils.showToast(activity, "时间已过期");
            }
        }
    }
}
