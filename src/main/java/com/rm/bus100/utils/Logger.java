/*
 * Central log helper. debug, info, verbose and warn write to Android Log only while isDebug is
 * true and are dropped otherwise. error and reportError log locally in debug mode and otherwise
 * send the error to TCAgent with the application context.
 */
package com.rm.bus100.utils;

import android.util.Log;

import com.rm.bus100.app.BusApplication;
import com.tendcloud.tenddata.TCAgent;

public class Logger {

	public static final String LOG_TAG = "BusClient";

	
	public static boolean isDebug = false;
	
	
	/**
	 * url is a fixed value, so the result is always the label of the branch that value matches.
	 */
	public static String getEnvironmentName(){

		String url="http://app.bus-service.example/service-mobile/interface?";
		if(url.equals("http://203.0.113.161:8280/service-mobile/interface?"))
			return "测试环境161";
		else if(url.equals("http://app.bus-service.example/service-mobile/interface?"))
			return "生产环境app";
		else 
			return "84环境";
	}
	
	public static void debug(String message) {
		debug(LOG_TAG, message);
	}

	public static void debug(String tag, String message) {
		if (isDebug) {
			Log.d(tag, message);
		}
	}

	/**
	 * A throwable without a message is dropped in both modes.
	 */
	public static void reportError(String tag, Throwable t) {
		if (t == null || t.getMessage() == null) {
			return;
		}
		if (isDebug) {
			Log.e(tag, t.getMessage());
		} else {
			TCAgent.onError(BusApplication.appInstance, t);
		}
	}

	public static void reportError(Throwable t) {
		reportError(LOG_TAG, t);
	}

	public static void error(String message) {
		error(LOG_TAG, message);
	}

	public static void error(String tag, String message) {
		// Empty messages are dropped. Outside debug mode the message is wrapped in a new
		// Throwable, because TCAgent.onError takes a throwable.
		if(StringUtils.isEmpty(message))
			return;
		if (isDebug) {
			Log.e(tag, message);
		} else {
			TCAgent.onError(BusApplication.appInstance, new Throwable(message));
		}
	}

	public static void warn(String message) {
		warn(LOG_TAG, message);
	}

	public static void info(String tag, String message) {
		if (isDebug) {
			Log.i(tag, message);
		}
	}

	public static void info(String message) {
		if (isDebug) {

			Log.i(LOG_TAG, message);
		}
	}

	public static void verbose(String tag, String message) {
		if (isDebug) {
			Log.v(tag, message);
		}
	}

	public static void verbose(String message) {
		if (isDebug) {
			Log.v(LOG_TAG, message);
		}
	}

	public static void warn(String tag, String message) {
		if (isDebug) {
			Log.w(tag, message);
		}
	}

}
