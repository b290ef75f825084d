/*
 * Resets a time range to its full span. Both slots and both seekbar cursors move to the first and
 * last indices of AppPrefs.TIME_SLOTS, and the two labels are refreshed from the slots.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.TextView;

import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.TimeSlot;

final class ResetRangeClick implements View.OnClickListener {
    final TimeSlot startSlot;
    final TimeSlot endSlot;
    final RangeSeekbar rangeSeekbar;
    final TextView startText;
    final TextView endText;

    ResetRangeClick(TimeSlot startSlot, TimeSlot endSlot, RangeSeekbar rangeSeekbar, TextView startText, TextView endText) {
        this.startSlot = startSlot;
        this.endSlot = endSlot;
        this.rangeSeekbar = rangeSeekbar;
        this.startText = startText;
        this.endText = endText;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The full span runs from 0 to TIME_SLOTS.length - 1, that is 0 to 18 for its 19 labels.
        startSlot.selectIndex(0);
        endSlot.selectIndex(AppPrefs.TIME_SLOTS.length - 1);
        // The seekbar moves to the same indices as the slots, so the cursors and the slots agree
        // after the reset.
        rangeSeekbar.setLeftSelection(0);
        rangeSeekbar.setRightSelection(AppPrefs.TIME_SLOTS.length - 1);
        // The labels read each slot's time field after selectIndex, so they show whatever
        // selectIndex has left there.
        startText.setText(startSlot.time);
        endText.setText(endSlot.time);
    }
}
