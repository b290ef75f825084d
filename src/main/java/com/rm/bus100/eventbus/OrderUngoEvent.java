/*
 * Event with one flag; MyOrderFragment posts true when page 0 becomes visible and false otherwise.
 */
package com.rm.bus100.eventbus;

public class OrderUngoEvent {
	
	public boolean flag = false;


	public OrderUngoEvent(boolean flag) {
		super();
		this.flag = flag;
	}
	
}
