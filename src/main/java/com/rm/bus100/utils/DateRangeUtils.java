/*
 * Gives the bookable date range for the ticket calendar: a start day at today's midnight, and a
 * day count between two date strings.
 */
package com.rm.bus100.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 购票日历的可选日期范围
 */
public class DateRangeUtils {

	/**
	 * 默认起始日：今天（零点）
	 */
	public static Calendar getDefaultStartDate() {
		// Only the time fields are zeroed, so the date stays today in the default time zone.
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		return start;
	}

	/**
	 * 从 start 到 end 一共几天（含首尾两天），日期为 yyyy-MM-dd（月、日可不补零）
	 *
	 * @return 天数；end 早于 start 时为 0
	 */
	public static int getDateRange(String start, String end) throws ParseException {
		// The format is lenient by default, so an out-of-range day rolls over instead of failing
		// to parse.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date startDate = sdf.parse(start);
		Date endDate = sdf.parse(end);
		Calendar from = Calendar.getInstance();
		from.setTime(startDate);
		Calendar to = Calendar.getInstance();
		to.setTime(endDate);
		int days = 0;
		// 逐日累加，不受夏令时的 23/25 小时影响
		while (!from.after(to)) {
			days++;
			from.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}
}
