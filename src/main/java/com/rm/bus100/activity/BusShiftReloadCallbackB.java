package com.rm.bus100.activity;

import com.rm.bus100.utils.VoidCallback;

class BusShiftReloadCallbackB implements VoidCallback {
    final BusShiftActivity activity;

    BusShiftReloadCallbackB(BusShiftActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads selectedShift on completion and requests that shift's detail again.
     */
    @Override
    public void onComplete() {
        activity.requestShiftDetail(activity.selectedShift);
    }
}
