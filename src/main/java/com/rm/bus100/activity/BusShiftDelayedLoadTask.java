/*
 * Runnable that, when run, asks the owning BusShiftActivity to toggle its filter panel with the
 * argument true.
 */
package com.rm.bus100.activity;

class BusShiftDelayedLoadTask implements Runnable {
    final BusShiftActivity activity;

    BusShiftDelayedLoadTask(BusShiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleFilterPanel(true);
    }
}
