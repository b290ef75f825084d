/*
 * Starts the banner auto-refresh when it receives message 1. It creates a new Timer on the
 * fragment that runs BannerRefreshTask at once and then every 4000 ms.
 */
package com.rm.bus100.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

class IndexTimerHandler extends Handler {
    final IndexFragment fragment;

    IndexTimerHandler(IndexFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with any other what value are ignored.
        if(1 == msg.what) {
            fragment.timerTask = new BannerRefreshTask(this);
            fragment.timer = new Timer();
            // The delay is 0 and the period is 4000 ms, so the first RefreshEvent is posted
            // immediately.
            fragment.timer.schedule(fragment.timerTask, 0, 4000);
        }
    }
}
