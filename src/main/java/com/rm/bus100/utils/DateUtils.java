/*
 * Formats, parses and compares dates and times held as strings in a few fixed patterns, and
 * converts between java.util.Date and the java.sql types. The format* and parse* helpers reuse
 * shared static formatters. The current* helpers go through formatNow, which builds a new
 * SimpleDateFormat over new Date() on each call. Every formatter here uses the device default time
 * zone; only getCalendar applies the UTC+8 zone. Most comparison helpers parse both strings with
 * one pattern, compare epoch millis, and return false when either string fails to parse.
 */
package com.rm.bus100.utils;

import android.annotation.SuppressLint;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
    public static final String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static final String timePattern = "HH:mm:ss";
    public static final String datePattern = "yyyy-MM-dd";
    public static final String minutePattern = "yyyy-MM-dd HH:mm";
    /**
     * Shared instances reused by the format*, parse* and current-time helpers; helpers that take a
     * caller pattern build their own SimpleDateFormat instead.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat millisFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
    /**
     * Fixed UTC+8 zone, set in the static block and used by getCalendar when it is given no zone.
     */
    public final static TimeZone gmt8Zone;
    static {
    	gmt8Zone = TimeZone.getTimeZone("GMT+08:00");
    }
    /**
     * 获取相对当前时间
     * @param millis
     * @return
     */
    public static String formatRelativeTime(long millis){
    	// Both strings use the yyyy-MM-dd HH:mm:ss layout, so fixed substrings pick out the parts:
    	// 0-10 is the date, 0-7 the year and month, 8-10 the day, 11-16 HH:mm and 5-16 MM-dd
    	// HH:mm.
    	String formatString = formatTimestamp(millis, dateTimePattern);
    	String now = currentDateTime();
    	// On the same day only HH:mm is shown, for example 09:05.
    	if (formatString.substring(0, 10).equals(now.substring(0,10))) { //当天
			formatString = formatString.substring(11, 16);
		} else if (formatString.substring(0, 7).equals(now.substring(0, 7))) {//当月
			int formatDay = Integer.parseInt(formatString.substring(8,10));
			int currentDay = Integer.parseInt(now.substring(8, 10));
			if (currentDay-formatDay==1) { //昨天
				formatString = "昨天" + " " + formatString.substring(11,16);
			} else if (currentDay - formatDay == 2){ //前天
				formatString = "前天" + " " + formatString.substring(11, 16);
			} else {
				formatString = formatString.substring(5,16);
			}
		}
    	
		return formatString;
    }

    public static String formatTimestamp(long millis, String pattern){
    	// Builds a new formatter per call so any pattern works; an invalid pattern makes the
    	// SimpleDateFormat constructor throw IllegalArgumentException.
    	SimpleDateFormat format = new SimpleDateFormat(pattern);
    	return format.format(new Date(millis));
    }
    
    /**
     * A null date returns null instead of being formatted; the other shared-formatter format
     * helpers below follow the same rule.
     */
    public static String formatDate(java.util.Date date) {
        return date == null ? null : dateFormat.format(date);
    }

    /**
     * Unlike formatDate, there is no null check here, and the pattern is compiled on every call.
     */
    public static String formatDateWithPattern(java.util.Date date,
    		String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * A null zone falls back to gmt8Zone, so currentCalendar always gets a UTC+8 calendar.
     */
    public static Calendar getCalendar(TimeZone timezone) {
    	if (timezone == null) {
			timezone = gmt8Zone;
		}
    	return Calendar.getInstance(timezone);
    }
    
    /**
     * These conversions copy only the epoch millis; calling getTime on a null argument throws
     * NullPointerException.
     */
    public static Date fromSqlDate(java.sql.Date sqlDate) {
        return new Date(sqlDate.getTime());
    }

    public static Date fromSqlTime(Time sqlTime) {
        return new Date(sqlTime.getTime());
    }

    public static Date fromTimestamp(Timestamp timestamp) {
        return new Date(timestamp.getTime());
    }

    // 当前时间是否已过 2015-10-31
    public static boolean isPastDeadline() {
        // The parsed date is midnight at the start of that day in the device zone, so the result
        // turns true from that moment on; a parse failure also counts as past.
        boolean result = true;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse("2015-10-31");
            long timeCurrent = new Date().getTime();
            long timeTo = date.getTime();
            result = timeTo < timeCurrent ? true : false;
        } catch (ParseException e) {
            e.printStackTrace();
            result = true;
        }
        return result;
    }

    /**
     * Gregorian rule: 1900 is divisible by 100 but not by 400, so it gives false, while 2000 and
     * 2024 give true.
     */
    public static boolean isLeapYear(int year) {
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            return true;
        }
        return false;
    }

    public static boolean isTimeAfter(String time, String toTime) {
        boolean result = false;
        // Only HH:mm is parsed, so both values land on the same base day and compare as times of
        // day. For example 10:30 against 09:45 gives true; equal or unparseable values give false.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date date1 = sdf.parse(time);
            Date date2 = sdf.parse(toTime);
            if (date1.getTime() - date2.getTime() > 0) {
                result = true;
            }

        } catch (ParseException e) {
        }
        return result;
    }

    public static boolean isAfterOrEqual(String time, String toTime,
                                         String format) {
        boolean result = false;
        // Same as isTimeAfter, but it uses the caller's pattern and >=, so equal values return
        // true; a parse failure still returns false.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date date1 = sdf.parse(time);
            Date date2 = sdf.parse(toTime);
            if (date1.getTime() - date2.getTime() >= 0) {
                result = true;
            }

        } catch (ParseException e) {
        }
        return result;
    }

    /**
     * Feeds formatRelativeTime and diffFromNow, which both rely on its yyyy-MM-dd HH:mm:ss layout.
     */
    public static String currentDateTime() {
        Date date = new Date();
        return dateTimeFormat.format(date);
    }
    
    
   
    
 	public static String formatSlashDate(java.util.Date date) {
 		return date==null?null:slashDateFormat.format(date);
 	}

    /**
     * 判断时间是否在当前时间之前，精确到分钟(yyyy-MM-dd HH:mm）
     *
     * @param time
     * @return
     */
    public static boolean isBeforeNowMinute(String time) {
        // Now is formatted and parsed again at minute precision, which drops the seconds. At
        // 10:30:45 a time of 10:30 gives a gap of 0 and so false, while 10:29 gives true;
        // unparseable input gives false.
        Date now = null;
        Date date = null;
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            now = dfs.parse(formatNow("yyyy-MM-dd HH:mm"));
            date = dfs.parse(time);
        } catch (ParseException e) {
            return false;
        }
        long l = now.getTime() - date.getTime();
        if (l > 0) {
            return true;
        }
        return false;
    }


    /**
     * 判断日期1是否在日期2之后
     */
    public static boolean isDateAfter(String time, String toTime) {
        boolean result = false;
        // Compares whole days only; a strictly later date gives true, and an equal or unparseable
        // date gives false.
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        try {
            Date date1 = sdf.parse(time);
            Date date2 = sdf.parse(toTime);
            if (date1.getTime() - date2.getTime() > 0) {
                result = true;
            }

        } catch (ParseException e) {
        }
        return result;
    }

    /**
     * 判断日期（yyyy-MM-dd）是否已过期，当天不算过期
     */
    public static boolean isExpired(String time) {
        // True only when today is strictly after the given date, so today itself and unparseable
        // input do not count as expired.
        return isDateAfter(formatNow(datePattern), time);
    }

    public static String currentYear() {
        return formatNow("yyyy");
    }

    public static String formatTime(java.util.Date date) {
        return date == null ? null : timeFormat.format(date);
    }

    /**
     * 判断日期是否为将来时间
     *
     * @param time
     * @return
     */
    public static boolean isFutureDate(String time) {
        // A string not in yyyy-MM-dd falls back to the Date(String) parser, which throws
        // IllegalArgumentException if it also fails. A parsed date means midnight, so today
        // compares as past and only later days return true.
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = dfs.parse(time);
        } catch (ParseException e) {
            date = new Date(time);
        }
        int status = new Date().compareTo(date);
        if (status != 0 && status < 0) {
            return true;
        }
        return false;
    }


    public static String currentMonth() {
        return formatNow("MM");
    }

    public static String formatDateTime(java.util.Date date) {
        return date == null ? null : dateTimeFormat.format(date);
    }

    /**
     * 是否为今天 yyyy-MM-dd
     *
     * @param time
     * @return
     */
    public static boolean isToday(String time) {
        // Exact string match against today(), so unpadded forms such as single-digit months never
        // match; input that StringUtils.isEmpty accepts gives false.
        return StringUtils.isEmpty(time) ? false : time
                .equals(today());
    }

    public static String currentDay() {
        return formatNow("dd");
    }


    public static String formatNow(String format) {
        // Builds a fresh formatter each call; the *Value helpers parse its output, so
        // formatNow("MM") giving 03 becomes 3.
        return formatDateWithPattern(new Date(), format);
    }

    public static String formatMinute(java.util.Date date) {
        return date == null ? null : minuteFormat.format(date);
    }

    public static String currentHour() {
        return formatNow("HH");
    }

    public static String formatWithMillis(java.util.Date date) {
        return date == null ? null : millisFormat.format(date);
    }

    public static java.util.Date parseDateTime(String str) {
        java.util.Date result = null;
        try {
            // A string that does not match yyyy-MM-dd HH:mm:ss yields null, whereas
            // parseDateTimeStrict passes the ParseException to the caller.
            result = dateTimeFormat.parse(str);
        } catch (ParseException e) {
            // 处理成空
        }
        return result;
    }

    public static String currentMinute() {
        return formatNow("mm");
    }

    public static java.sql.Date toSqlDate(java.util.Date date) {
        return new java.sql.Date(date.getTime());
    }

    public static java.util.Date parseWithMillis(String str) throws ParseException {
        // The milliseconds follow a comma, as in seconds,SSS, matching what formatWithMillis
        // writes.
        return millisFormat.parse(str);
    }

    public static int currentYearValue() {
        return Integer.parseInt(formatNow("yyyy"));
    }

    public static Time toSqlTime(java.util.Date date) {
        // Copies the epoch millis into the java.sql type; a null date throws NullPointerException.
        return new Time(date.getTime());
    }

    public static java.util.Date parseDateTimeStrict(String str) throws ParseException {
        return dateTimeFormat.parse(str);
    }

    public static int currentMonthValue() {
        return Integer.parseInt(formatNow("MM"));
    }

    public static Timestamp toTimestamp(java.util.Date date) {
        return new Timestamp(date.getTime());
    }

    public static java.util.Date parseMinute(String str) throws ParseException {
        return minuteFormat.parse(str);
    }

    public static int currentDayValue() {
        return Integer.parseInt(formatNow("dd"));
    }

    public static java.util.Date parseDate(String str) throws ParseException {
        return dateFormat.parse(str);
    }

    public static int currentHourValue() {
        return Integer.parseInt(formatNow("HH"));
    }

    /**
     * 将用户输入的日期时间进行规格化（精确到分钟），实现 <br/>
     * 2015-1-1 1:1 --> 2015-01-01 01:01
     *
     * @param str
     * @return
     */
    public static String normalizeDateTime(String str) {
        // Parsing through minuteFormat accepts unpadded fields and ignores trailing text such as
        // seconds, and formatting pads them again. Unparseable input is returned unchanged after
        // the stack trace is printed; null returns null.
        if (str != null) {
            try {

                str = formatMinute(parseMinute(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    public static int currentMinuteValue() {
        return Integer.parseInt(formatNow("mm"));
    }

    public static String today() {
        // 取时间
        java.util.Date date = new java.util.Date();
        return formatDateWithPattern(date, "yyyy-MM-dd");
    }

    public static String now() {
        java.util.Date date = new java.util.Date();
        return formatDateWithPattern(date, dateTimePattern);
    }

    public static String currentTimeString() {
        java.util.Date date = new java.util.Date();
        return formatDateWithPattern(date, timePattern);
    }


    public static String currentHourMinute() {
        java.util.Date date = new java.util.Date();
        return formatDateWithPattern(date, "HH:mm");
    }

    public static Calendar currentCalendar() {
        // Passing null selects gmt8Zone through getCalendar.
        return getCalendar(null);
    }

    public int diffFromNow(String time) throws ParseException {
        // Both sides go through dateTimeFormat, so now is cut to whole seconds, and the result is
        // positive when time is in the future. The millisecond gap is clamped to int range, which
        // caps it at about 24.8 days in either direction.
        Date time1 = dateTimeFormat.parse(time);
        Date time2 = dateTimeFormat.parse(currentDateTime());

        long diff = time1.getTime() - time2.getTime();
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, diff));
    }


}
