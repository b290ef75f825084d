/*
 * Callback that passes the selected StationInfo back to its listener.
 */
package com.rm.bus100.utils;

import com.rm.bus100.entity.StationInfo;

public interface StationInfoCallback {
    void onStationSelected(StationInfo stationInfo);
}
