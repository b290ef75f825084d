/*
 * Fires after a location request. If LocationTracker still has no lastLocation, it stops the
 * request, drops the timer and may request again.
 */
package com.rm.bus100.utils;

import java.util.TimerTask;

class LocationRetryTask extends TimerTask {

    final LocationTracker owner;

    LocationRetryTask(final LocationTracker owner) {
        this.owner = owner;
    }

    // 检查定位成功了吗？
    @Override
    public void run() {
        if (owner.lastLocation == null) {
            owner.requesting = false;
            owner.stopLocation();

            owner.timer.cancel();
            owner.timerTask = null;
            owner.timer = null;

            // When retryEnabled is set or the count has passed 3, it resets both and gives up;
            // otherwise it counts up and retries.
            if (owner.retryEnabled || owner.retryCount > 3) {
                owner.retryEnabled = false;
                owner.retryCount = 0;
            } else {
                owner.retryCount++;
                owner.requestLocation();
            }
        }
    }
}
