/*
 * Holds app-wide constants and device facts read once by the static block, from the default
 * display and DeviceUtils, when this class is first loaded. The final fields never change after
 * that. The non-final fields are shared mutable state.
 */
package com.rm.bus100.app;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.rm.bus100.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    public static final int KB_BYTES = 1024;
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    public static final int MB_BYTES = KB_BYTES * KB_BYTES;
    public static final long MINUTE_MILLIS = 60 * 1000;
    public static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    public static final long DAY_MILLIS = 24 * HOUR_MILLIS;
    public static final long NINETY_SECONDS_MILLIS = 90 * 1000;
    public static final long SECOND_MILLIS = 1000;

    public static final int screenWidth, screenHeight;
    public static final float screenDensity, screenDensityDpi;
    public static final String deviceId, deviceModel, osVersion, hashedDeviceKey, platformAppVersion, channelCode;
    public static String cachedValue;

    public static Map<String, Integer> cache;
    static {
        // BusApplication.appInstance must already be non-null when this class is first touched.
        // Otherwise this line throws and class initialisation fails.
        Display display = ((WindowManager) BusApplication.appInstance.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        // Scale against a 160 dpi baseline, e.g. 2.0 on a 320 dpi screen.
        screenDensity = displayMetrics.density;

        screenDensityDpi = displayMetrics.densityDpi;

        deviceId = DeviceUtils.getDeviceId2(BusApplication.appInstance);

        // Yields "android" directly followed by the version string, with no separator.
        osVersion = "android" + DeviceUtils.getOsVersion();

        hashedDeviceKey = ChannelCodes.getChannelCode(DeviceUtils.getChannelId());

        platformAppVersion = "android" + DeviceUtils.getVersionName(BusApplication.appInstance);

        deviceModel = DeviceUtils.getDeviceModel();

        channelCode = DeviceUtils.getManufacturer();

        // Starts empty on every process start and is never filled here.
        cache = new HashMap<String, Integer>();
    }

    public static int requestCounter = 0;
    public static final int maxEntries = 300;

    public static double latitude = 0.0;
    public static double longitude = 0.00;

}
