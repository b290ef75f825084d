package com.rm.bus100.view;

import android.view.View;

import com.rm.bus100.entity.BusShiftInfo;

/**
 * Callback pair for the buy dialog's two buttons (ShiftDetailClick, ShiftActionClick); both
 * methods receive the shift the dialog was opened for.
 */
public interface OnShiftActionListener {
    void onShiftDetail(View view, BusShiftInfo busShiftInfo);

    void onShiftAction(View view, BusShiftInfo busShiftInfo);
}
