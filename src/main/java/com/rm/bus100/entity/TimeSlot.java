/*
 * Holds a time range as an index into AppPrefs.TIME_SLOTS together with its text; index starts at
 * -1 until it is set.
 */
package com.rm.bus100.entity;

import com.rm.bus100.app.AppPrefs;

public class TimeSlot {

    public int index = -1;// 时间段索引
    public String time;// 时间段内容

    public TimeSlot() {
    }

    public TimeSlot(int i, String t) {
        this.index = i;
        this.time = t;
    }

    /**
     * 求出该时间对应的分钟数(格式：08:05)
     */
    public int toMinutes() {
        // For "08:05" this gives 8 × 60 + 5 = 485; text without a colon throws an exception.
        String[] s = time.split(":");
        return Integer.valueOf(s[0]) * 60 + Integer.valueOf(s[1]);
    }

    public void selectIndex(int i) {
        this.index = i;
        this.time = AppPrefs.TIME_SLOTS[i];
    }
}
