/*
 * Builds the small caption under a calendar cell. The Gregorian date is converted to the Chinese
 * calendar through ICU, and the caption is chosen in this order: a lunar festival (leap months
 * excluded), New Year's Eve, a Gregorian festival, the lunar month name on the first day, and
 * otherwise the lunar day.
 */
package com.rm.bus100.utils;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 农历：日历格子下方的小字（节日优先，其次农历日，初一显示农历月名）
 */
public class Lunar {

	/**
	 * The index is the lunar month minus 1.
	 */
	private static final String[] MONTH_NAMES = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月" };
	/**
	 * The index is day / 10; the last entry is only reached on day 30, which getDayText handles
	 * separately.
	 */
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
	private static final String[] DAY_UNITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/**
	 * 公历节日，key 为 月*100+日
	 */
	private static String getSolarFestival(int month, int day) {
		switch (month * 100 + day) {
		case 101:
			return "元旦";
		case 214:
			return "情人节";
		case 308:
			return "妇女节";
		case 501:
			return "劳动节";
		case 601:
			return "儿童节";
		case 1001:
			return "国庆节";
		case 1225:
			return "圣诞节";
		default:
			return "";
		}
	}

	/**
	 * 农历节日（非闰月），key 为 月*100+日
	 */
	private static String getLunarFestival(int month, int day) {
		switch (month * 100 + day) {
		case 101:
			return "春节";
		case 115:
			return "元宵节";
		case 505:
			return "端午节";
		case 707:
			return "七夕";
		case 815:
			return "中秋节";
		case 909:
			return "重阳节";
		case 1208:
			return "腊八";
		default:
			return "";
		}
	}

	/**
	 * 农历日：初一 … 初十、十一 … 二十、廿一 … 三十
	 */
	private static String getDayText(int day) {
		// Days 10, 20 and 30 need special cases, because day % 10 - 1 would be -1 for them.
		if (day == 10) {
			return "初十";
		}
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		// For example, 21 gives DAY_TENS[2] + DAY_UNITS[0], which is 廿一, and 15 gives 十五.
		return DAY_TENS[day / 10] + DAY_UNITS[day % 10 - 1];
	}

	/**
	 * @param cal 公历日期
	 * @return 节日名；不是节日时为农历日（初一为月名，如“正月”“闰四月”）；换算失败时为空串
	 */
	public static String getLunarText(Calendar cal) {
		if (cal == null) {
			return "";
		}
		// The Gregorian festival is looked up before the try block, so it is still available as
		// the fallback if the conversion throws.
		String solar = getSolarFestival(cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		try {
			// 用公历日期的正午换算，避免时区边界落到前一天或后一天
			Calendar noon = Calendar.getInstance(cal.getTimeZone());
			noon.clear();
			noon.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 12, 0, 0);
			// The ICU calendar gets the same zone ID as cal, so noon in cal's zone converts to
			// that same local day.
			ChineseCalendar chinese = new ChineseCalendar(android.icu.util.TimeZone.getTimeZone(cal.getTimeZone().getID()));
			chinese.setTimeInMillis(noon.getTimeInMillis());
			// ICU's MONTH is 0-based, so 1 is added to match the 1-based festival keys and
			// MONTH_NAMES.
			int month = chinese.get(ChineseCalendar.MONTH) + 1;
			int day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
			boolean leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;

			if (!leap) {
				String festival = getLunarFestival(month, day);
				if (festival.length() > 0) {
					return festival;
				}
			}
			// 除夕：次日为正月初一
			ChineseCalendar next = (ChineseCalendar) chinese.clone();
			next.add(ChineseCalendar.DAY_OF_MONTH, 1);
			if (next.get(ChineseCalendar.MONTH) == 0 && next.get(ChineseCalendar.DAY_OF_MONTH) == 1
					&& next.get(ChineseCalendar.IS_LEAP_MONTH) == 0) {
				return "除夕";
			}
			if (solar.length() > 0) {
				return solar;
			}
			if (day == 1) {
				return (leap ? "闰" : "") + MONTH_NAMES[month - 1];
			}
			return getDayText(day);
		} catch (RuntimeException e) {
			// If the conversion throws, only the Gregorian festival is shown, which is "" on
			// ordinary days.
			return solar;
		}
	}
}
