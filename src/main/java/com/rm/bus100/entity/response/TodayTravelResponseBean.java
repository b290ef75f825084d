/*
 * Today's trips response: the departure date, a trip count given as a string, and the trips
 * grouped by departure time.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.TodayTravelTimeList;

import java.util.List;

/**
 * 今日行程
 */
public class TodayTravelResponseBean extends BaseResponseBean {
    public String sendDate;// 发车日期 yyyy-MM-dd
    public String total;// 行程数
    public List<TodayTravelTimeList> data;// 按发车时间分组的行程
}
