/*
 * Describes one calendar day for display: the Date, its millisecond timestamp, unpadded year,
 * month and day strings, a yyyy-MM-dd string, the weekday number with its Chinese character, and
 * an isCurrentCheck flag. Instances are built from a Date or a date string, or filled by
 * setTimeStamp. nextWeekDate and preWeekDate move the same object one week at a time. The
 * formatters are per-instance fields and use the default time zone.
 */
package com.rm.bus100.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WeekDate {
    /**
     * The single-letter patterns give unpadded values, so a month comes out as 3 rather than 03.
     */
    SimpleDateFormat dayformat = new SimpleDateFormat("d");
    SimpleDateFormat yearformat = new SimpleDateFormat("yyyy");
    SimpleDateFormat mouthformat = new SimpleDateFormat("M");
    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
    public Date date;
    public long timestamp;
    public String year;
    public String month;
    public String day;
    public String weekStr;
    public int dayOfWeek;
    public String fomatDate;

    public boolean isCurrentCheck = false;

    public WeekDate() {

    }

    public WeekDate(Date date) {

        this.date = date;
        this.year = yearformat.format(this.date);
        this.month = mouthformat.format(this.date);
        this.day = dayformat.format(this.date);
        this.fomatDate = dateformat.format(this.date);
        this.timestamp = date.getTime();
        // Date.getDay gives 0 for Sunday through 6 for Saturday, all of which getWeekStr accepts.
        this.dayOfWeek = date.getDay();
        this.weekStr = getWeekStr(this.dayOfWeek);
        this.isCurrentCheck = true;
    }

    public WeekDate(String dateStr) {
        // If dateStr fails to parse, the stack trace is printed and the object describes the
        // current moment instead.
        Date date = new Date();
        try {
            date = dateformat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.date = date;
        this.year = yearformat.format(this.date);
        this.month = mouthformat.format(this.date);
        this.day = dayformat.format(this.date);
        this.fomatDate = dateformat.format(this.date);
        this.timestamp = date.getTime();
        this.dayOfWeek = date.getDay();
        this.weekStr = getWeekStr(this.dayOfWeek);
        this.isCurrentCheck = true;
    }

    public void setTimeStamp(long timeStamp, int day, WeekDate mCurrentDate) {
        this.timestamp = timeStamp;
        this.date = new Date(this.timestamp);
        this.day = dayformat.format(this.date);
        // The weekday comes from the caller as given, not computed from timeStamp, so the two
        // values must agree.
        this.dayOfWeek = day;
        this.month = mouthformat.format(this.date);
        this.year = yearformat.format(this.date);
        this.weekStr = getWeekStr(this.dayOfWeek);
        this.fomatDate = dateformat.format(this.date);
        // Unlike the constructors and the week steps, this path leaves isCurrentCheck true only on
        // a date match.
        this.isCurrentChek(mCurrentDate);

    }

    /**
     * Sets isCurrentCheck to true when the dates match and to false when they differ.
     */
    public void isCurrentChek(WeekDate currentWeekDate) {
        this.isCurrentCheck = this.fomatDate.equals(currentWeekDate.fomatDate);
    }

    public WeekDate nextWeekDate() {

        // One week is 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int; the weekday
        // does not change, so dayOfWeek is kept.
        this.timestamp += 1000 * 60 * 60 * 24 * 7;

        this.date = new Date(this.timestamp);
        this.year = yearformat.format(this.date);
        this.month = mouthformat.format(this.date);
        this.day = dayformat.format(this.date);

        this.fomatDate = dateformat.format(this.date);
        this.weekStr = getWeekStr(this.dayOfWeek);

        // Both week steps set isCurrentCheck to true regardless of any current date.
        this.isCurrentCheck = true;
        return this;

    }

    public WeekDate preWeekDate() {

        this.timestamp -= 1000 * 60 * 60 * 24 * 7;

        this.date = new Date(this.timestamp);
        this.year = yearformat.format(this.date);
        this.month = mouthformat.format(this.date);
        this.day = dayformat.format(this.date);
        this.fomatDate = dateformat.format(this.date);
        this.weekStr = getWeekStr(this.dayOfWeek);

        this.isCurrentCheck = true;
        return this;

    }

    /**
     * Maps 1 to 7 to a weekday character, with 0 also mapping to Sunday as Date.getDay gives it;
     * any other value gives an empty string.
     */
    public String getWeekStr(int dayOfWeek) {
        String str = "";
        switch (dayOfWeek) {
            case 1:
                str = "一";
                break;
            case 2:
                str = "二";
                break;
            case 3:
                str = "三";
                break;
            case 4:
                str = "四";
                break;
            case 5:
                str = "五";
                break;
            case 6:
                str = "六";
                break;
            case 0:
            case 7:
                str = "日";
                break;
            default:
                break;

        }
        return str;
    }

}
