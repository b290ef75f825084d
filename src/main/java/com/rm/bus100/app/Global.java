/*
 * Holds process-wide constants and mutable statics: time and size units, countdown settings,
 * device and app identity strings, screen size and density, and the last known coordinates. The
 * final values are computed once when the class first loads, with the field initializers running
 * in order before the static block. BusApplication.appInstance must already be set at that point,
 * because the device lookups and the display query both use it.
 */
package com.rm.bus100.app;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.rm.bus100.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class Global {
	// 时间（毫秒）与容量单位
	public static final long _1day = 86400000;
	/**
	 * _1day is 24 × _1hour and _1hour is 60 × _1min, all in milliseconds.
	 */
	public static final long _1hour = 3600000;
	public static final long _1min = 60000;
	public static final int _1k = 1024;
	/**
	 * 1024 × 1024 gives 1048576.
	 */
	public static final int _1m = _1k * _1k;

	/**
	 * 90000 ms at a 1000 ms interval gives a countdown of 90 ticks.
	 */
	public static final long sCountDown = 1000 * 90;
	public static final long sCountDownInterval = 1000;
	public static final int EVT_TIMEOUT = 300;
	public static int gShowingActivityCnt = 0;

	public static String sMonitor;
	public static int sSearchBusShiftCount = 0;// 搜索出来的车次数量

	public static final String sDiviceId = DeviceUtils
			.getDeviceId2(BusApplication.appInstance);
	// os version;
	public static final String sOsVersion = "android"
			+ DeviceUtils.getOsVersion();

	// channel, app version
	public static final String sChannel = Channel.getChannel(DeviceUtils
			.getChannelId());
	public static final String sAppVersion = "android"
			+ DeviceUtils.getVersionName(BusApplication.appInstance);
	// mobile model
	public static final String sMobileModel = DeviceUtils.getDeviceModel();
	public static final String sManufacture = DeviceUtils.getManufacturer();

	public static final int sWidth;
	public static final int sHeight;
	public static final float sDensity;
	public static final float sDensityDpi;

	public static double sLongitude = 0;
	public static double sLatitude = 0;

	public static Map<String, Integer> sPricesMap = new HashMap<String, Integer>();

	static {
		WindowManager wm = (WindowManager) BusApplication.appInstance
				.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		// Width and height are read once from the default display at class load and are never
		// updated afterwards.
		sWidth = dis.getWidth();
		sHeight = dis.getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		dis.getMetrics(dm);
		// density is the scale factor and densityDpi the dots per inch, both from the same
		// DisplayMetrics.
		sDensity = dm.density;
		sDensityDpi = dm.densityDpi;
	}
}
