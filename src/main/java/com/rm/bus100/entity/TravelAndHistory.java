/*
 * Holds two display switches mapped from JSON through JsonUtil; fromJo returns null for null
 * input.
 */
package com.rm.bus100.entity;

import com.rm.bus100.utils.JsonUtil;
import com.rm.bus100.utils.StringUtils;

import org.json.JSONObject;

public class TravelAndHistory extends BaseBean {

    public String showBlankType;// 空或1:显示,其他：不显示 查询历史
    public String showTodayTrip;// 1:显示,其他：不显示 今日行程

    public static TravelAndHistory fromJo(JSONObject t) {
        return t == null ? null : JsonUtil.fromJson(t.toString(), TravelAndHistory.class);
    }

    public boolean isShowChaXunHistory() {
        // A missing or empty value shows the history, whereas a missing showTodayTrip hides
        // today's trip.
        return StringUtils.isEmpty(showBlankType) || "1".equals(showBlankType);
    }

    public boolean isShowTodayTrip() {
        return !StringUtils.isEmpty(showTodayTrip) && "1".equals(showTodayTrip);
    }
}
