/*
 * Moves from the splash to the main screen and finishes the splash, so Back does not return to it.
 */
package com.rm.bus100.activity;

import android.content.Intent;

class SplashJumpRunnable implements Runnable {

    SplashJumpRunnable(SplashActivity ac) {
        activity = ac;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    private final SplashActivity activity;
}
