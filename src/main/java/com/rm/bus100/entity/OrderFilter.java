package com.rm.bus100.entity;

/**
 * 订单筛选项
 * <p>
 * One entry of the my-orders filter list: orderType is the key of the filtered order list ("0"
 * for all), orderName the label shown.
 */
public class OrderFilter {

	public String orderType;// 筛选类型
	public String orderName;// 显示名称

	public OrderFilter(String orderType, String orderName) {
		this.orderType = orderType;
		this.orderName = orderName;
	}

}
