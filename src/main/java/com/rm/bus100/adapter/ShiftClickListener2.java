/*
 * Handles a tap on a shift row's shift number area by handing the bound shift to the
 * ShiftSelectListener; with a null listener the tap does nothing.
 */
package com.rm.bus100.adapter;

import android.view.View;

import com.rm.bus100.entity.BusShiftInfo;

class ShiftClickListener2 implements View.OnClickListener {
    final ShiftViewHolder outer;
    final ShiftSelectListener listener;
    final BusShiftInfo shift;

    ShiftClickListener2(ShiftViewHolder outer, ShiftSelectListener listener, BusShiftInfo shift) {
        this.outer = outer;
        this.listener = listener;
        this.shift = shift;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onShiftSelected(shift);
        }
    }
}
