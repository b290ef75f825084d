package com.rm.bus100.view;

import android.view.View;

import com.rm.bus100.entity.BusShiftInfo;

/**
 * Callback pair for a shift choice; both methods receive the affected BusShiftInfo.
 */
public interface OnShiftActionListener {
    void onShiftSelected(View view, BusShiftInfo busShiftInfo);

    void onShiftCancelled(View view, BusShiftInfo busShiftInfo);
}
