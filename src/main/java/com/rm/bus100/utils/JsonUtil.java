/*
 * Holds two Gson instances that differ only in Date handling. The primary one writes dates as
 * epoch milliseconds and reads numbers back; the secondary one writes and parses date strings
 * through DateUtils. Each overload chooses the primary Gson when its legacyMode is true and the
 * secondary otherwise. Overloads without the flag use the static legacyMode, which starts false.
 * Null input returns null without reaching Gson.
 */
package com.rm.bus100.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Date;

public class JsonUtil {

	private static final Gson gsonPrimary;
	private static final Gson gsonSecondary;

	private static boolean legacyMode = false;

	static {

		GsonBuilder gb1 = new GsonBuilder();
		gb1.registerTypeAdapter(Date.class, new LongDateSerializer()).setDateFormat(1);
		gb1.registerTypeAdapter(Date.class, new TimestampDateDeserializer()).setDateFormat(1);
		gsonPrimary = gb1.create();

		GsonBuilder gb2 = new GsonBuilder();
		gb2.registerTypeAdapter(Date.class, new DateStringSerializer()).setDateFormat(0);
		gb2.registerTypeAdapter(Date.class, new DateStringDeserializer()).setDateFormat(0);
		gsonSecondary = gb2.create();

	}

	public static <T> T fromJson(String json, Class<T> classType) {
		return fromJson(json, classType, legacyMode);
	}

	public static <T> T fromJson(String json, Class<T> classType,
			boolean legacyMode) {
		if (json == null) {
			return null;
		}
		if (legacyMode) {
			return gsonPrimary.fromJson(json, classType);
		} else {
			return gsonSecondary.fromJson(json, classType);
		}
	}

	public static Object fromJson(String json, Type classType) {
		return fromJson(json, classType, legacyMode);
	}

	public static Object fromJson(String json, Type classType,
			boolean legacyMode) {
		if (json == null) {
			return null;
		}
		if (legacyMode) {
			return gsonPrimary.fromJson(json, classType);
		} else {
			return gsonSecondary.fromJson(json, classType);
		}
	}

	public static String toJson(Object obj) {
		return toJson(obj, legacyMode);
	}

	public static String toJson(Object obj, Type classType) {
		return toJson(obj, classType, legacyMode);
	}

	public static String toJson(Object obj, Type classType, boolean legacyMode) {
		if (obj == null) {
			return null;
		}
		if (legacyMode) {
			return gsonPrimary.toJson(obj, classType);
		} else {
			return gsonSecondary.toJson(obj, classType);
		}
	}

	public static String toJson(Object obj, boolean legacyMode) {
		if (obj == null) {
			return null;
		}
		if (legacyMode) {
			return gsonPrimary.toJson(obj);
		} else {
			return gsonSecondary.toJson(obj);
		}
	}

	/**
	 * Changes which Gson every later flagless call uses.
	 */
	public static synchronized void setLegacyMode(boolean legacyMode) {
		JsonUtil.legacyMode = legacyMode;
	}
}
