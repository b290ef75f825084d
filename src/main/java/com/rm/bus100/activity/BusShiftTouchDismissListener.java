/*
 * On the first touch event, hides layerContainer, stores setShiftLayer(true) in AppPrefs and
 * consumes the event, so one touch both dismisses the layer and records that.
 */
package com.rm.bus100.activity;

import android.view.MotionEvent;
import android.view.View;

import com.rm.bus100.app.AppPrefs;

class BusShiftTouchDismissListener implements View.OnTouchListener {
    final BusShiftActivity activity;

    BusShiftTouchDismissListener(BusShiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.layerContainer.setVisibility(View.GONE);
        AppPrefs.getInstance().setShiftLayer(true);
        return true;
    }
}
