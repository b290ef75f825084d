/*
 * Callback that receives a tapped shift together with a view.
 */
package com.rm.bus100.adapter;

import android.view.View;

import com.rm.bus100.entity.BusShiftInfo;

public interface ShiftItemListener {
	public void onShiftItemClick(View chooseTimeLl, BusShiftInfo ticketItem);
}
