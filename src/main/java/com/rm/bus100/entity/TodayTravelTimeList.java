package com.rm.bus100.entity;

import com.rm.bus100.entity.response.OrderInfoResponseBean;

import java.util.List;

/**
 * 今日行程(按发车时间分组)
 * <p>
 * One group of the today-trip reply (Gson): the departure time shared by the group and the
 * member's orders leaving at that time.
 */
public class TodayTravelTimeList extends BaseBean {

	public String sendTime;// 发车时间
	public List<OrderInfoResponseBean> data;// 该时间发车的订单

}
