/*
 * Closes the range dialog without changing either time slot, and still reports the current pair to
 * the callback.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

import com.rm.bus100.entity.TimeSlot;
import com.rm.bus100.utils.PairSelectCallback;

final class ApplyRangeDismissClick implements View.OnClickListener {
    final PairSelectCallback pairSelectCallback;
    final TimeSlot firstSlot;
    final TimeSlot secondSlot;
    final Dialog dialog;

    ApplyRangeDismissClick(PairSelectCallback pairSelectCallback, TimeSlot firstSlot, TimeSlot secondSlot, Dialog dialog) {
        this.pairSelectCallback = pairSelectCallback;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The slots are passed as they stand, with the flag set to true, the opposite of the false
        // that ApplyRangeClick sends.
        pairSelectCallback.onPairSelected(firstSlot, secondSlot, true);
        dialog.dismiss();
    }
}
