/*
 * Event carrying one boolean; both constructors overwrite its true default.
 */
package com.rm.bus100.eventbus;

/**
 * 当日行程Change 事件
 */
public class TodayTravelChangeEvent {
	public boolean change = true;


	public TodayTravelChangeEvent(boolean change) {
		super();
		this.change = change;
	}

}
