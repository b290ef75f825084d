// Stand-in for AMap location SDK 1.x (not served by any registry): the old LocationManagerProxy
// API. It stands in for the device's position: there is no positioning service here, so each
// request reports the position fixed by system properties (plain defaults otherwise) to the
// listener on the main looper, again every minTime ms while the listener stays registered.
//   amap.location.latitude / amap.location.longitude  (default 39.9042 / 116.4074)
//   amap.location.city / amap.location.adcode         (default 北京市 / 110000)
//   amap.location.errorcode                           (default 0; other values report a failed fix)
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

    private static LocationManagerProxy instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();
    private boolean gpsEnable = true;

    private LocationManagerProxy() {
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy();
        }
        return instance;
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    /**
     * Delivers a fix at once (on the main looper) and then every minTime ms when minTime > 0,
     * until removeUpdates. minDistance is not used: the position does not move.
     */
    public synchronized void requestLocationData(final String provider, final long minTime, float minDistance,
            final AMapLocationListener listener) {
        removeUpdates(listener);
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                synchronized (LocationManagerProxy.this) {
                    if (requests.get(listener) != this) {
                        return;
                    }
                    if (minTime > 0) {
                        handler.postDelayed(this, minTime);
                    } else {
                        requests.remove(listener);
                    }
                }
                listener.onLocationChanged(currentFix(gpsEnable ? "gps" : provider));
            }
        };
        requests.put(listener, delivery);
        handler.post(delivery);
    }

    public synchronized void removeUpdates(AMapLocationListener listener) {
        Runnable delivery = requests.remove(listener);
        if (delivery != null) {
            handler.removeCallbacks(delivery);
        }
    }

    public synchronized void destroy() {
        for (Runnable delivery : requests.values()) {
            handler.removeCallbacks(delivery);
        }
        requests.clear();
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private static AMapLocation currentFix(String provider) {
        AMapLocation location = new AMapLocation(provider);
        int errorCode = Integer.parseInt(System.getProperty("amap.location.errorcode", "0"));
        if (errorCode != 0) {
            location.setAMapException(new AMapLocException(errorCode, "location failed"));
            return location;
        }
        location.setLatitude(Double.parseDouble(System.getProperty("amap.location.latitude", "39.9042")));
        location.setLongitude(Double.parseDouble(System.getProperty("amap.location.longitude", "116.4074")));
        location.setCity(System.getProperty("amap.location.city", "北京市"));
        location.setAdCode(System.getProperty("amap.location.adcode", "110000"));
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
