/*
 * Holds one chosen time slot as an index into ConfigManager.ROBTIMEITEM together with that slot's
 * time string.
 */
package com.rm.bus100.entity;

import com.rm.bus100.app.ConfigManager;

public class RobTimeItem {
    public int selectedIndex = -1;
    public String selectTime;

    public RobTimeItem() {

    }

    public RobTimeItem(int index, String time) {
        this.selectedIndex = index;
        this.selectTime = time;

    }

    // 获取每个时间段的分钟数
    public int getMinute() {
        // Expects hour:minute text; for example, "07:30" gives 7*60+30 = 450.
        String[] split = selectTime.split(":");
        return Integer.valueOf(split[0]) * 60 + Integer.valueOf(split[1]);

    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        selectTime = ConfigManager.ROBTIMEITEM[index];
    }

}
