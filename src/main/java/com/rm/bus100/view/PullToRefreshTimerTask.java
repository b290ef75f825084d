/*
 * TimerTask that runs on the Timer's background thread and only posts an empty message to the
 * handler, so the UI work happens on that handler's thread.
 */
package com.rm.bus100.view;

import android.os.Handler;

import java.util.TimerTask;

class PullToRefreshTimerTask extends TimerTask {

    private Handler handler;// 刷新UI主线程的handler

    final PullToRefreshTimer timer;

    public PullToRefreshTimerTask(PullToRefreshTimer timer, Handler handler) {
        this.timer = timer;
        this.handler = handler;
    }

    public void run() {
        handler.obtainMessage().sendToTarget();
    }
}
