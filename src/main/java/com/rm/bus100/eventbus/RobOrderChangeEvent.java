/*
 * Field-less event type that subscribers can tell apart only by its class.
 */
package com.rm.bus100.eventbus;

/**
 * 人人抢宝Change 事件
 */
public class RobOrderChangeEvent {
	public RobOrderChangeEvent() {
		super();
	}

}
