/*
 * Queues Runnables as messages tagged WHAT_RUN, with the Runnable in obj, on one shared static
 * handler; the default delay of 16 ms is about one frame at 60 fps.
 */
package com.rm.bus100.view;

import android.os.Handler;
import android.os.Message;

/** 延迟时间执行Runnable方法，默认一帧的时间
 */
public class DelayedRunner {

    /** 默认一帧的时间 */
    public final static int DEFAULT_DELAY = 16;

    private final static int WHAT_RUN = 1000;

    private final static Handler handler = new RunnableHandler();

    /**
     * Static-only utility; the constructor throws so no instance can be made, even through
     * reflection.
     */
    private DelayedRunner() {
        throw new UnsupportedOperationException();
    }

    /** 在下一帧执行 */
    public static void postNextFrame(Runnable runnable) {
        Message msg = new Message();
        msg.what = WHAT_RUN;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, DEFAULT_DELAY);
    }

    /** 执行任务
     *
     * @param runnable
     *            任务
     * @param delay
     *            延迟时间 */
    public static void postDelayed(Runnable runnable, long delay) {
        Message msg = new Message();
        msg.what = WHAT_RUN;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, delay);
    }
}
