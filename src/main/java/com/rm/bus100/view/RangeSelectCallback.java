/*
 * Copies each move of a range seekbar's two cursors into two text views and two time slots. After
 * every move it reports the pair to a pair callback.
 */
package com.rm.bus100.view;

import android.widget.TextView;

import com.rm.bus100.entity.TimeSlot;
import com.rm.bus100.utils.PairSelectCallback;

final class RangeSelectCallback implements RangeSeekbar.OnCursorChangeListener {
    final TextView firstText;
    final TimeSlot firstSlot;
    final PairSelectCallback pairSelectCallback;
    final TimeSlot secondSlot;
    final TextView secondText;

    RangeSelectCallback(TextView firstText, TimeSlot firstSlot, PairSelectCallback pairSelectCallback, TimeSlot secondSlot, TextView secondText) {
        this.firstText = firstText;
        this.firstSlot = firstSlot;
        this.pairSelectCallback = pairSelectCallback;
        this.secondSlot = secondSlot;
        this.secondText = secondText;
    }

    /**
     * The right cursor changes the first text and slot, and the left cursor the second.
     */
    @Override // com.rm.bus100.view.RangeSeekbar.OnCursorChangeListener
    public void onRightCursorChanged(int index, String result) {
        firstText.setText(result);
        firstSlot.selectIndex(index);
        // Both cursors pass secondSlot first and firstSlot second, so the slot the left cursor
        // drives always leads the pair. The false flag matches the one ApplyRangeClick sends.
        pairSelectCallback.onPairSelected(secondSlot, firstSlot, false);
    }

    @Override // com.rm.bus100.view.RangeSeekbar.OnCursorChangeListener
    public void onLeftCursorChanged(int index, String result) {
        secondText.setText(result);
        secondSlot.selectIndex(index);
        // Only the text view and slot being updated differ from the right-cursor path; the
        // callback call itself is identical.
        pairSelectCallback.onPairSelected(secondSlot, firstSlot, false);
    }
}
