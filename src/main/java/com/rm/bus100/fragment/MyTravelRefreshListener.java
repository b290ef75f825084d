/*
 * Connects the travel list's pull gestures to the fragment. Pulling down reloads orders; pulling
 * up just ends the refresh, so no further page is loaded.
 */
package com.rm.bus100.fragment;

import com.rm.bus100.view.PullToRefreshLayout;
import com.rm.bus100.view.PullToRefreshListener;

class MyTravelRefreshListener implements PullToRefreshListener {
    final MyTravelFragment fragment;

    MyTravelRefreshListener(MyTravelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownRefresh(PullToRefreshLayout pullToRefreshLayout) {
        fragment.requestOrders(false);
    }

    @Override
    public void onPullUpLoad(PullToRefreshLayout pullToRefreshLayout) {
        // There is no paging: this only stops the pull-up indicator.
        fragment.finishRefresh();
    }
}
