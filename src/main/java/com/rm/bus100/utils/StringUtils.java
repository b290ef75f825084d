/*
 * Provides static string helpers for the app: empty checks, mobile-number checks, masking of ID
 * and phone numbers, name filtering and star ratings. Most of the file handles dates. parseDay
 * turns loosely written date strings into local midnight; formatDate, addDays and the other date
 * methods build on it and write yyyy-MM-dd back out. The defaults for the departure date and the
 * booking window come from AppPrefs.
 */
package com.rm.bus100.utils;

import com.rm.bus100.app.AppPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、手机号校验、证件号/手机号脱敏、姓名过滤、日期字符串。
 * 日期字符串统一为 yyyy-MM-dd（与 DateUtils.today() 相同）。
 */
public class StringUtils {

	/** 大陆手机号：1 开头，第二位 3-9，共 11 位数字 */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

	/** 日期开头部分：2016-1-5、2016/01/05、2016年1月5日、20160105，后面可带时间 */
	private static final Pattern DATE_PATTERN = Pattern
			.compile("^\\s*(\\d{4})[-/.年](\\d{1,2})[-/.月](\\d{1,2})");
	/**
	 * This pattern is tried only when the separated form fails, and it needs exactly 8 digits,
	 * such as 20160105.
	 */
	private static final Pattern COMPACT_DATE_PATTERN = Pattern.compile("^\\s*(\\d{4})(\\d{2})(\\d{2})");

	/** 日期时间：yyyy-MM-dd HH:mm，秒可有可无 */
	private static final Pattern TIME_PATTERN = Pattern.compile("(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?");

	/**
	 * The index is DAY_OF_WEEK - 1, because Calendar numbers Sunday as 1.
	 */
	private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

	/**
	 * null 或 ""
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null 或没有元素
	 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * null、"" 或只有空白
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * null 转成 ""，其他原样返回
	 */
	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 大陆手机号码（11 位，1[3-9] 开头）
	 */
	public static boolean isMobileNumber(String mobile) {
		return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
	}

	/**
	 * 证件号脱敏，长度不变：身份证（15/18 位）保留前 6 后 4 位，
	 * 其他证件保留前后各三分之一，中间换成 *。null 返回 ""。
	 */
	public static String formatCertNo(String certNo) {
		if (certNo == null) {
			return "";
		}
		int length = certNo.length();
		// Any ID of 15 or more characters keeps 6 and 4. For example, an 18-character number shows
		// its first 6, then 8 '*', then its last 4.
		if (length >= 15) {
			return mask(certNo, 6, 4);
		}
		// For example, a 9-character ID keeps 3 at each end and masks the 3 in the middle.
		return mask(certNo, length / 3, length / 3);
	}

	/**
	 * 手机号脱敏，长度不变：11 位号码为 138****5678，其他长度保留前后各三分之一。null 返回 ""。
	 */
	public static String formatMobile(String mobile) {
		if (mobile == null) {
			return "";
		}
		int length = mobile.length();
		if (length == 11) {
			return mask(mobile, 3, 4);
		}
		return mask(mobile, length / 3, length / 3);
	}

	private static String mask(String str, int head, int tail) {
		int length = str.length();
		// When nothing would be masked, the string comes back unchanged; for example, "" returns
		// "". A 2-character string has head and tail 0, so it becomes "**".
		if (head + tail >= length) {
			return str;
		}
		StringBuilder sb = new StringBuilder(length);
		sb.append(str, 0, head);
		for (int i = head; i < length - tail; i++) {
			sb.append('*');
		}
		sb.append(str, length - tail, length);
		return sb.toString();
	}

	/**
	 * 姓名里有汉字以外的字符（少数民族姓名的间隔号 · 算作姓名字符）
	 */
	public static boolean containsNonChinese(String name) {
		if (name == null) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Any letter, digit or space counts as non-Chinese here, whereas filterName keeps
			// Latin letters.
			if (!isChinese(c) && c != '·') {
				return true;
			}
		}
		return false;
	}

	/**
	 * 输入姓名时只留下字母、汉字和间隔号 ·
	 */
	public static String filterName(String name) {
		if (name == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (isChinese(c) || c == '·' || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static boolean isChinese(char c) {
		// The range is the basic CJK Unified Ideographs block, so rarer characters outside it are
		// treated as non-Chinese.
		return c >= '\u4E00' && c <= '\u9FA5';
	}

	/**
	 * 星级 "1".."9" 对应 1.0..5.0 颗星（每级半颗），其他值 3.0
	 */
	public static float getRating(String starLevel) {
		if (starLevel != null && starLevel.length() == 1) {
			char c = starLevel.charAt(0);
			if (c >= '1' && c <= '9') {
				// For example, "7" gives (7 + 1) / 2 = 4.0 stars, and "1" gives 1.0.
				return (c - '0' + 1) / 2.0f;
			}
		}
		return 3.0f;
	}

	/**
	 * 请求时间戳（毫秒）
	 */
	public static String getTimeStamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 随机编号（UUID，带 -）
	 */
	public static String getRandomId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 日期规格化为 yyyy-MM-dd：2016-1-5、2016/1/5、2016年1月5日、20160105 及后面带时间的都可以。
	 * 不是日期的原样返回，null 返回 ""。
	 */
	public static String formatDate(String date) {
		Calendar calendar = parseDay(date);
		if (calendar == null) {
			return nullToEmpty(date);
		}
		return format(calendar);
	}

	/**
	 * 显示用日期：01月24日 今天 / 明天 / 后天，其他日子 01月24日 周日。不是日期的原样返回。
	 */
	public static String formatDisplayDate(String date) {
		Calendar calendar = parseDay(date);
		if (calendar == null) {
			return nullToEmpty(date);
		}
		// A new formatter is made on every call, so no formatter state is shared between callers.
		String text = new SimpleDateFormat("MM月dd日").format(calendar.getTime());
		int days = daysFromToday(calendar);
		if (days == 0) {
			return text + " 今天";
		} else if (days == 1) {
			return text + " 明天";
		} else if (days == 2) {
			return text + " 后天";
		}
		return text + " 周" + WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 默认出发日期：今天；过了每天的截止时间（AppPrefs.getDefaultDateLimit，默认 16:00）就是明天。
	 */
	public static String getDefaultSendDate() {
		Calendar now = Calendar.getInstance();
		Calendar day = today();
		// A null preference becomes "", which does not match, and the result stays today.
		Matcher m = TIME_PATTERN.matcher(nullToEmpty(AppPrefs.getInstance().getDefaultDateLimit()));
		if (m.find()) {
			// The limit is compared in minutes of the day. For example, "16:00" gives 960; at
			// 16:30 the current value is 990, which is at least 960, so the result is tomorrow.
			int limit = Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
			int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
			if (current >= limit) {
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		return format(day);
	}

	/**
	 * 前一天（yyyy-MM-dd）。不是日期的原样返回。
	 */
	public static String getBeforeDay(String date) {
		return addDays(date, -1);
	}

	/**
	 * 后一天（yyyy-MM-dd）。不是日期的原样返回。
	 */
	public static String getNextDay(String date) {
		return addDays(date, 1);
	}

	/**
	 * 从 date 起可预订的最后一天：预售天数（AppPrefs.getBookDays，默认 40）含当天。
	 */
	public static String getBookDays(String date) {
		int bookDays = AppPrefs.getInstance().getBookDays();
		// With bookDays at 40 the result is date + 39, so the first day is counted. A value of 0
		// or less is raised to 1, which returns date itself.
		return addDays(date, Math.max(bookDays, 1) - 1);
	}

	/**
	 * 发车时间（yyyy-MM-dd HH:mm[:ss]）是否还没到。解析不了返回 false。
	 */
	public static boolean compareCurrentTime(String dateTime) {
		Calendar calendar = parseDay(dateTime);
		if (calendar == null) {
			return false;
		}
		// The time is read only after the first space; with no time part, the comparison uses
		// midnight of that day.
		int space = dateTime.trim().indexOf(' ');
		Matcher m = TIME_PATTERN.matcher(space < 0 ? "" : dateTime.trim().substring(space));
		if (m.find()) {
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(1)));
			calendar.set(Calendar.MINUTE, Integer.parseInt(m.group(2)));
			if (m.group(3) != null) {
				calendar.set(Calendar.SECOND, Integer.parseInt(m.group(3)));
			}
		}
		// A time exactly equal to now counts as already reached.
		return calendar.getTimeInMillis() > System.currentTimeMillis();
	}

	private static String addDays(String date, int days) {
		Calendar calendar = parseDay(date);
		if (calendar == null) {
			return nullToEmpty(date);
		}
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format(calendar);
	}

	/** 当天 0 点 */
	private static Calendar today() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/** 日期那天 0 点（本地时区），不是合法日期返回 null */
	private static Calendar parseDay(String date) {
		if (isEmpty(date)) {
			return null;
		}
		Matcher m = DATE_PATTERN.matcher(date);
		if (!m.find()) {
			m = COMPACT_DATE_PATTERN.matcher(date);
			if (!m.find()) {
				return null;
			}
		}
		// This joins the two pattern forms into one shape for a single strict parser; for example,
		// "2016年1月5日" becomes "2016-1-5".
		String normalized = m.group(1) + "-" + m.group(2) + "-" + m.group(3);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		// Strict parsing rejects impossible dates such as 2016-2-30 instead of rolling them into
		// March.
		sdf.setLenient(false);
		try {
			Date parsed = sdf.parse(normalized);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(parsed);
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	/** day 是今天起第几天（0、1、2），其他返回 -1 */
	private static int daysFromToday(Calendar day) {
		// Both calendars are local midnights, so equal milliseconds means the same day. Only today
		// and the next two days are checked.
		Calendar cursor = today();
		for (int i = 0; i < 3; i++) {
			if (cursor.getTimeInMillis() == day.getTimeInMillis()) {
				return i;
			}
			cursor.add(Calendar.DAY_OF_MONTH, 1);
		}
		return -1;
	}

	private static String format(Calendar calendar) {
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}
}
