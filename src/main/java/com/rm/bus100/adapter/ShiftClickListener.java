/*
 * Forwards a click to the shiftCallback of the owning BusShiftAdapter, passing the clicked view
 * and the BusShiftInfo captured when the listener was created.
 */
package com.rm.bus100.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.rm.bus100.entity.BusShiftInfo;

class ShiftClickListener implements OnClickListener {
	final BusShiftAdapter owner;
	final BusShiftInfo shiftInfo;

	ShiftClickListener(BusShiftAdapter owner, BusShiftInfo shiftInfo) {
		this.owner = owner;
		this.shiftInfo = shiftInfo;
	}

	@Override
	public void onClick(View view) {
		owner.shiftCallback.onShiftItemClick(view, this.shiftInfo);
	}
}
