package com.rm.bus100.activity;

/**
 * When run, calls the starting-city screen's showFilterPanel with true.
 */
class StartingReloadRunnable implements Runnable {

    StartingReloadRunnable(StartingActivity ac) {
        activity = ac;
    }

    @Override
    public void run() {
        activity.showFilterPanel(true);
    }

    private final StartingActivity activity;
}
