package com.rm.bus100.activity;

import com.rm.bus100.utils.VoidCallback;

class BusShiftReloadCallbackC implements VoidCallback {
    final BusShiftActivity activity;

    BusShiftReloadCallbackC(BusShiftActivity activity) {
        this.activity = activity;
    }

    /**
     * Requests detail again for the shift selected at completion time.
     */
    @Override
    public void onComplete() {
        activity.requestShiftDetail(activity.selectedShift);
    }
}
