/*
 * Returns true for each touch event, consuming all touches on the attached view before its own
 * touch handling can act.
 */
package com.rm.bus100.activity;

import android.view.MotionEvent;
import android.view.View;

class BusShiftTouchBlockerQ implements View.OnTouchListener {
    final BusShiftActivity activity;

    BusShiftTouchBlockerQ(BusShiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
