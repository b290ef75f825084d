/*
 * Consumes every touch on the view it is set on by returning true, and does nothing else with the
 * event.
 */
package com.rm.bus100.activity;

import android.view.MotionEvent;
import android.view.View;

class StartingNoopTouchListener implements View.OnTouchListener {

    StartingNoopTouchListener(StartingActivity a) {
        activity = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    private final StartingActivity activity;
}
