/*
 * Static wrapper around the push SDK's PushManager. init starts it with the application instance,
 * and clientId holds the ID that GE_PushReceiver records.
 */
package com.rm.bus100.utils;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.rm.bus100.app.BusApplication;

/**
 * 个推推送
 */
public class PushHelper {
	public static String clientId;
	public static void init() {
		PushManager.getInstance().initialize(BusApplication.appInstance);

	}

	public static void stop(Context context) {
		PushManager.getInstance().stopService(context);
	}

}
