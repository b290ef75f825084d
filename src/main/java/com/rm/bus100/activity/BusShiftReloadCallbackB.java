package com.rm.bus100.activity;

import com.rm.bus100.utils.VoidCallback;

class BusShiftReloadCallbackB implements VoidCallback {
    final BusShiftActivity activity;

    BusShiftReloadCallbackB(BusShiftActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads currentShift on completion and confirms the change to that shift.
     */
    @Override
    public void onComplete() {
        BusShiftActivity.doConfirmChangeShift(activity, activity.currentShift);
    }
}
