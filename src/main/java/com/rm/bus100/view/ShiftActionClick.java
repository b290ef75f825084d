/*
 * Forwards a click and its bus shift to the shift listener's onShiftAction, then dismisses the
 * dialog.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

import com.rm.bus100.entity.BusShiftInfo;

final class ShiftActionClick implements View.OnClickListener {
    final OnShiftActionListener onShiftActionListener;
    final BusShiftInfo busShiftInfo;
    final Dialog dialog;

    ShiftActionClick(OnShiftActionListener onShiftActionListener, BusShiftInfo busShiftInfo, Dialog dialog) {
        this.onShiftActionListener = onShiftActionListener;
        this.busShiftInfo = busShiftInfo;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The listener runs first and the dismiss second; ShiftDetailClick does the same but calls
        // onShiftDetail.
        onShiftActionListener.onShiftAction(v, busShiftInfo);
        dialog.dismiss();
    }
}
