/*
 * Receives a changed FilterInfo, schedules the activity's hideFilterRunnable on its handler 250 ms
 * later, resets paging, copies each filter value into the activity's own fields and into its
 * stored filterInfo, then reloads the shift list. Which reload runs depends on changeShiftFlag:
 * "yes" calls loadChangeShifts, and any other value calls loadShifts(true).
 */
package com.rm.bus100.activity;

import com.rm.bus100.entity.FilterInfo;
import com.rm.bus100.utils.FilterInfoCallback;

class BusShiftFilterCallback implements FilterInfoCallback {
    final BusShiftActivity activity;

    BusShiftFilterCallback(BusShiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterChanged(FilterInfo info) {
        activity.handler.postDelayed(activity.hideFilterRunnable, 250);

        // Page 1 with loadMode 1 restarts the list from its first page before the reload below.
        activity.loadMode = 1;
        activity.pageNo = 1;
        activity.filterSendStation = info.getStationIds();
        activity.filterSendTimes = info.getSendTime();
        activity.filterCompanyNames = info.getCompanyName();
        activity.filterExpressway = info.getIsExpressway();
        activity.filterShowRemainOnly = info.getShowRemainOnly();

        // Writes the copied values back into activity.filterInfo, so the stored filter and the
        // separate filter fields hold the same values.
        activity.filterInfo.setCompanyName(activity.filterCompanyNames);
        activity.filterInfo.setIsExpressway(activity.filterExpressway);
        activity.filterInfo.setSendTime(activity.filterSendTimes);
        activity.filterInfo.setShowRemainOnly(activity.filterShowRemainOnly);
        activity.filterInfo.setStationIds(activity.filterSendStation);

        if (activity.changeShiftFlag.equals("yes")) {
            activity.loadChangeShifts();
        } else {
            activity.loadShifts(true);
        }
    }
}
