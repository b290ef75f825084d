/*
 * Pull-to-refresh listener for the order list: pulling down reloads the orders, and pulling up
 * fetches nothing.
 */
package com.rm.bus100.activity;

import com.rm.bus100.view.PullToRefreshLayout;
import com.rm.bus100.view.PullToRefreshListener;

class OrderListRefreshListener implements PullToRefreshListener {
  final MyOrderActivity activity;

  OrderListRefreshListener(MyOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPullDownRefresh(PullToRefreshLayout parent) {
    activity.loadOrders(false);
  }

  @Override
  public void onPullUpLoad(PullToRefreshLayout parent) {
    // Pull-up only ends the load-more state with result 1; no orders are requested.
    activity.refreshLayout.loadMoreFinish(1);
  }
}
