/*
 * Describes one calendar day as a Date plus its formatted year, month, day and yyyy-MM-dd text,
 * its millisecond value and a Chinese weekday character. Each instance owns its own
 * SimpleDateFormat objects, created by the field initialisers before any constructor body runs.
 * Instances are built from a Date or a yyyy-MM-dd string, moved in place by whole weeks with
 * nextWeek and previousWeek, or reloaded by reset. reset also updates sameDay against a reference
 * day through markSameDay.
 */
package com.rm.bus100.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateInfo {

    SimpleDateFormat dayFormat = new SimpleDateFormat("d");
    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    SimpleDateFormat monthFormat = new SimpleDateFormat("M");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public Date date;
    public String dateText;// 1900-01-01
    public String day;
    public int weekDay;
    public String weekDayName;
    public String month;
    public String year;
    public long millis;
    public boolean sameDay = false;// 是否同一天

    /**
     * 构造DateInfo
     *
     * @param date Date
     */
    public DateInfo(Date date) {
        this.date = date;
        year = yearFormat.format(this.date);
        month = monthFormat.format(this.date);
        day = dayFormat.format(this.date);
        dateText = dateFormat.format(this.date);
        millis = date.getTime();
        // Date.getDay gives 0 for Sunday through 6 for Saturday, and weekDayName maps these, so a
        // Wednesday gives 3 and then "三".
        weekDay = date.getDay();
        weekDayName = weekDayName(weekDay);
        this.sameDay = true;
    }

    /**
     * 构造DateInfo
     *
     * @param s String yyyy-MM-dd
     */
    public DateInfo(String s) {
        // If the text does not parse, the stack trace is printed and d keeps the current time, so
        // the instance then describes the moment it was built.
        Date d = new Date();
        try {
            d = dateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.date = d;
        year = yearFormat.format(this.date);
        month = monthFormat.format(this.date);
        day = dayFormat.format(this.date);
        dateText = dateFormat.format(this.date);
        millis = d.getTime();
        weekDay = d.getDay();
        weekDayName = weekDayName(weekDay);
        this.sameDay = true;
    }

    /**
     * 星期
     *
     * @param weekDay (1-7, 0或7为星期日)
     * @return 一|二|三|四|五|六|日
     */
    public String weekDayName(int weekDay) {
        // The switch has no default, so any value outside 0 to 7 returns "".
        String id = "";
        switch (weekDay) {
            case 1:
                id = "一";
                break;
            case 2:
                id = "二";
                break;
            case 3:
                id = "三";
                break;
            case 4:
                id = "四";
                break;
            case 5:
                id = "五";
                break;
            case 6:
                id = "六";
                break;
            case 0:
            case 7:
                id = "日";
                break;
        }
        return id;
    }

    /**
     * weekDayName is derived from the weekDay that is passed in, not from millis, so the caller
     * must pass the weekday that matches millis. dateText is assigned before markSameDay runs,
     * because that method compares it.
     */
    public void reset(long millis, int weekDay, DateInfo departDateInfo,
                      DateInfo currentDateInfo) {
        this.millis = millis;
        this.date = new Date(millis);
        day = dayFormat.format(this.date);
        this.weekDay = weekDay;
        this.month = monthFormat.format(this.date);
        this.year = yearFormat.format(this.date);
        this.weekDayName = this.weekDayName(this.weekDay);
        this.dateText = dateFormat.format(this.date);
        markSameDay(currentDateInfo);
    }

    /**
     * Sets sameDay to true when the dates match and to false when they differ.
     */
    public void markSameDay(DateInfo currentDateInfo) {
        // Compares the yyyy-MM-dd text, so two times on the same calendar day match whatever their
        // hour; currentDateInfo and both dateText values must be non-null.
        sameDay = this.dateText.equals(currentDateInfo.dateText);
    }

    public DateInfo nextWeek() {
        // Adds 7 × 24 × 3600 × 1000 ms. weekDay is left as it is because a whole-week step keeps
        // the weekday; the instance itself is changed and returned.
        millis += 604800000L;
        date = new Date(millis);
        year = yearFormat.format(this.date);
        month = monthFormat.format(this.date);
        day = dayFormat.format(this.date);
        dateText = dateFormat.format(this.date);
        weekDayName = this.weekDayName(weekDay);
        return this;
    }

    public DateInfo previousWeek() {
        // Mirrors nextWeek, stepping back the same number of milliseconds; it changes this
        // instance and returns it.
        millis -= 604800000L;
        date = new Date(millis);
        year = yearFormat.format(this.date);
        month = monthFormat.format(this.date);
        day = dayFormat.format(this.date);
        dateText = dateFormat.format(this.date);
        weekDayName = this.weekDayName(weekDay);
        return this;
    }

    /**
     * Leaves every data field at its default, with date and dateText null, until reset fills them.
     */
    public DateInfo() {
    }

}
