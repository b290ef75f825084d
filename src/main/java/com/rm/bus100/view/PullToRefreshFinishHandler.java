/*
 * Handler that, for any message, sets the layout to state 5 and then calls onRefreshFinished. The
 * message itself is never read.
 */
package com.rm.bus100.view;

import android.os.Handler;
import android.os.Message;

class PullToRefreshFinishHandler extends Handler {

    final PullToRefreshLayout layout;

    PullToRefreshFinishHandler(PullToRefreshLayout pullToRefreshLayout) {

        layout = pullToRefreshLayout;
    }

    @Override public void handleMessage(Message message) {
        layout.setState(5);
        layout.onRefreshFinished();
    }
}
