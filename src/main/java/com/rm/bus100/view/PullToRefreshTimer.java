/*
 * Drives PullToRefreshLayout animation steps by running a PullToRefreshTimerTask on one
 * java.util.Timer, which posts a message to the given handler once per period.
 */
package com.rm.bus100.view;

import android.os.Handler;

import java.util.Timer;

class PullToRefreshTimer {

    final PullToRefreshLayout layout;

    private Handler handler;// 刷新UI主线程的handler
    private Timer timer;// 计时器
    private PullToRefreshTimerTask task;// 计时器任务

    public PullToRefreshTimer(PullToRefreshLayout pullToRefreshLayout, Handler handler) {
        layout = pullToRefreshLayout;
        this.handler = handler;
        timer = new Timer();
    }

    /**
     * Does nothing when no task is scheduled, so it may be called repeatedly.
     */
    public void cancelTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * At most one task runs, because any current task is cancelled first. The argument is the
     * period and the first run is immediate, so startTask(5) posts a message now and then every 5
     * ms.
     */
    public void startTask(long delay) {
        if (task != null) {
            task.cancel();
            task = null;
        }
        task = new PullToRefreshTimerTask(this, handler);
        timer.schedule(task, 0, delay);
    }

}
