/*
 * When run, empties the bus-shift filter container and then closes the filter panel through the
 * activity.
 */
package com.rm.bus100.activity;

class BusShiftClearRunnable implements Runnable {

    BusShiftClearRunnable(BusShiftActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.filterContainer.removeAllViews();
        activity.toggleFilterPanel(false);
    }

    private final BusShiftActivity activity;
}
