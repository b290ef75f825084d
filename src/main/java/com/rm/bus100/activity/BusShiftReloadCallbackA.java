package com.rm.bus100.activity;

import com.rm.bus100.utils.VoidCallback;

class BusShiftReloadCallbackA implements VoidCallback {
    final BusShiftActivity activity;

    BusShiftReloadCallbackA(BusShiftActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirms the change to whatever currentShift holds when this runs, not when it was created.
     */
    @Override
    public void onComplete() {
        BusShiftActivity.doConfirmChangeShift(activity, activity.currentShift);
    }
}
