/*
 * Callback that receives the shift picked from a list.
 */
package com.rm.bus100.adapter;

import com.rm.bus100.entity.BusShiftInfo;

public interface ShiftSelectListener {
    public void onShiftSelected(BusShiftInfo shift);
}
