/*
 * When run, calls the starting-city screen's showFilterPanel with false.
 */
package com.rm.bus100.activity;

class StartingLoadRunnable implements Runnable {

    StartingLoadRunnable(StartingActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.showFilterPanel(false);
    }

    private final StartingActivity activity;
}
