/*
 * Turns a horizontal fling on the shift screen into a week change: a leftward drag moves to the
 * next week and a rightward drag to the previous week, each only when the activity allows it.
 */
package com.rm.bus100.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.ToastUtils;

class BusShiftFlingListener extends GestureDetector.SimpleOnGestureListener {
    final BusShiftActivity activity;

    BusShiftFlingListener(BusShiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(
            MotionEvent e1,
            MotionEvent e2,
            float velocityX,
            float velocityY
    ) {
        boolean result = false;

        // Only horizontal flings longer than 80 px are consumed
        if (e1.getX() - e2.getX() > 80) {
            if (activity.canLoadNextWeek()) {
                // Example: e1.getX() = 300 and e2.getX() = 200 gives 100 > 80, so this leftward
                // drag asks for the next week.
                BusShiftActivity.doSwitchToNextWeek(activity, 0);
            } else {
                // When the week can't change, a toast shows only if Logger.isDebug is set, and the
                // fling still counts as consumed.
                if (Logger.isDebug) {
                    ToastUtils.showToast(activity, "不能向左滑动");
                }
            }
            result = true;
        } else if (e2.getX() - e1.getX() > 80) {
            if (activity.canLoadPreviousWeek()) {
                BusShiftActivity.doSwitchToPreviousWeek(activity, 0);
            } else {
                if (Logger.isDebug) {
                    ToastUtils.showToast(activity, "不能向右滑动");
                }
            }
            result = true;
        }

        // Vertical motion and drags of 80 px or less return false, leaving the event unconsumed.
        return result;
    }
}
