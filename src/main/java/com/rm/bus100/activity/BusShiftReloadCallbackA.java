package com.rm.bus100.activity;

import com.rm.bus100.utils.VoidCallback;

class BusShiftReloadCallbackA implements VoidCallback {
    final BusShiftActivity activity;

    BusShiftReloadCallbackA(BusShiftActivity activity) {
        this.activity = activity;
    }

    /**
     * Re-requests detail for whatever selectedShift holds when this runs, not when it was created.
     */
    @Override
    public void onComplete() {
        activity.requestShiftDetail(activity.selectedShift);
    }
}
