/*
 * Consumes each touch and posts hidePanelRunnable 250 ms later. Every event received, including
 * each move, posts another run.
 */
package com.rm.bus100.activity;

import android.view.MotionEvent;
import android.view.View;

class StartingTouchListener implements View.OnTouchListener {

    StartingTouchListener(StartingActivity a) {
        activity = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.handler.postDelayed(activity.hidePanelRunnable, 250L);
        return true;
    }

    private final StartingActivity activity;
}
