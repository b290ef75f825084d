/*
 * Field-less event type that subscribers can tell apart only by its class.
 */
package com.rm.bus100.eventbus;

/**
 * 订单状态改变事件
 */
public class OrderStatusChangeEvent {
	public OrderStatusChangeEvent() {
		super();
	}

}
