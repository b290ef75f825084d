/*
 * Callback interface reporting a selected item's index through onItemSelect.
 */
package com.rm.bus100.view.loopview;

public interface LoopListener {
	public void onItemSelect(int index);
}
