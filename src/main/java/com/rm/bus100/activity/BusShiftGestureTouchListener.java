/*
 * Passes every touch event on its view to the activity's gestureDetector and returns whatever that
 * reports as handled, so the detector sees the whole touch sequence.
 */
package com.rm.bus100.activity;

import android.view.MotionEvent;
import android.view.View;

class BusShiftGestureTouchListener implements View.OnTouchListener {
    final BusShiftActivity activity;

    BusShiftGestureTouchListener(BusShiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
