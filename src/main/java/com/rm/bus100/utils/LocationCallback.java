/*
 * Receives an AMapLocation result through one callback method.
 */
package com.rm.bus100.utils;

import com.amap.api.location.AMapLocation;

public interface LocationCallback {

    void onLocationResult(AMapLocation location);
}
