/*
 * Handler that, for any message, puts the layout into state 5 and calls onRefreshFinished. The
 * message content is ignored.
 */
package com.rm.bus100.view;

import android.os.Handler;
import android.os.Message;

class PullToRefreshDelayedFinishHandler extends Handler {

    final PullToRefreshLayout layout;

    PullToRefreshDelayedFinishHandler(PullToRefreshLayout pullToRefreshLayout) {

        layout = pullToRefreshLayout;
    }

    public void handleMessage(Message msg) {
        layout.setState(5);
        layout.onRefreshFinished();
    }
}
