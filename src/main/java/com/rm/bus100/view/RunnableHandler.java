package com.rm.bus100.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * DelayedRunner's handler: runs the Runnable each message carries in msg.obj, on the main thread.
 */
class RunnableHandler extends Handler {

    RunnableHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }
}
