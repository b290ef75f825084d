package com.rm.bus100.activity;

import com.rm.bus100.utils.VoidCallback;

class BusShiftReloadCallbackC implements VoidCallback {
    final BusShiftActivity activity;

    BusShiftReloadCallbackC(BusShiftActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirms the change to the shift current at completion time.
     */
    @Override
    public void onComplete() {
        BusShiftActivity.doConfirmChangeShift(activity, activity.currentShift);
    }
}
