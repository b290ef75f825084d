package com.rm.bus100.flags;

/**
 * Posted by IndexFragment's banner timer (BannerRefreshTask) on each run, from the timer thread;
 * IndexFragment turns it into a flip of the notice line on the main thread. Carries no state.
 */
public class RefreshEvent {

    public RefreshEvent() {
    }
}
