/*
 * Consumes every touch on its view by returning true, so no touch reaches the view's own handling
 * and each counts as handled.
 */
package com.rm.bus100.activity;

import android.view.MotionEvent;
import android.view.View;

class BusShiftTouchBlockerM implements View.OnTouchListener {
    final BusShiftActivity activity;

    BusShiftTouchBlockerM(BusShiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
