/*
 * Commits a chosen pair of time-slot indices when clicked, then notifies the pair callback and
 * closes the dialog.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

import com.rm.bus100.entity.TimeSlot;
import com.rm.bus100.utils.PairSelectCallback;

final class ApplyRangeClick implements View.OnClickListener {
    final TimeSlot firstSlot;
    final int firstIndex;
    final TimeSlot secondSlot;
    final int secondIndex;
    final PairSelectCallback pairSelectCallback;
    final Dialog dialog;

    ApplyRangeClick(TimeSlot firstSlot, int firstIndex, TimeSlot secondSlot, int secondIndex, PairSelectCallback pairSelectCallback, Dialog dialog) {
        this.firstSlot = firstSlot;
        this.firstIndex = firstIndex;
        this.secondSlot = secondSlot;
        this.secondIndex = secondIndex;
        this.pairSelectCallback = pairSelectCallback;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Both slots are updated before the callback runs, so the callback sees the new
        // selections. The false flag marks an applied choice, unlike the true sent by
        // ApplyRangeDismissClick.
        firstSlot.selectIndex(firstIndex);
        secondSlot.selectIndex(secondIndex);
        pairSelectCallback.onPairSelected(firstSlot, secondSlot, false);
        dialog.dismiss();
    }
}
