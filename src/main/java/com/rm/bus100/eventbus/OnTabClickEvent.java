/*
 * Event carrying an int tab_index, which its only constructor always sets.
 */
package com.rm.bus100.eventbus;

public class OnTabClickEvent {
	public int tab_index = -1;

	public OnTabClickEvent(int tab_index) {
		super();
		this.tab_index = tab_index;
	}	
}
