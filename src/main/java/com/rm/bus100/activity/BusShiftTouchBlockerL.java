/*
 * Touch listener that returns true for every event, so the touch counts as handled and its view's
 * own touch handling never runs.
 */
package com.rm.bus100.activity;

import android.view.MotionEvent;
import android.view.View;

class BusShiftTouchBlockerL implements View.OnTouchListener {
    final BusShiftActivity activity;

    BusShiftTouchBlockerL(BusShiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
