// Stand-in for AMap location SDK 1.x (not served by any registry): receives the fixes that
// LocationManagerProxy.requestLocationData delivers.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
