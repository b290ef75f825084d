/*
 * Formats a Calendar as a short month-and-day label, using the calendar's own time zone.
 */
package com.rm.bus100.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日历格子用的日期格式化（如“3月4日”）
 */
public class DateFormatUtils {

	private final SimpleDateFormat mFormat = new SimpleDateFormat("M月d日", Locale.CHINA);

	public String format(Calendar cal) {
		// The one formatter is reused across calls, so its zone is reset on every call to match
		// the month and day held in cal.
		mFormat.setTimeZone(cal.getTimeZone());
		return mFormat.format(cal.getTime());
	}
}
