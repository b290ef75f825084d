/*
 * Carries one order; MyOrderFragment posts it after a successful delete and removes the matching
 * row when it receives it.
 */
package com.rm.bus100.eventbus;

import com.rm.bus100.entity.response.OrderInfoResponseBean;

public class OrderDelEvent {

	public OrderDelEvent(OrderInfoResponseBean orderInfo) {
		super();
		this.orderInfo = orderInfo;
	}

	public OrderInfoResponseBean orderInfo;

	
	
}
