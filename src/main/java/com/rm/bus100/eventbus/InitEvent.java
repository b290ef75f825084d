/*
 * Field-less event type that subscribers can tell apart only by its class.
 */
package com.rm.bus100.eventbus;

public class InitEvent {

	public InitEvent() {
		super();
	}
	
}
