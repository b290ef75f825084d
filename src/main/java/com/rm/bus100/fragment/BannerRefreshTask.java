/*
 * Runs on the Timer's background thread as a periodic task and posts a RefreshEvent to the default
 * EventBus on each run, so subscribers can refresh the banner.
 */
package com.rm.bus100.fragment;

import de.greenrobot.event.EventBus;

import com.rm.bus100.flags.RefreshEvent;

import java.util.TimerTask;

class BannerRefreshTask extends TimerTask {
    final IndexTimerHandler handler;

    BannerRefreshTask(IndexTimerHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        // Posting is the task's only action; the constructor's handler field is stored but not
        // read here.
        EventBus.getDefault().post(new RefreshEvent());
    }
}
