/*
 * Applies a filter chosen in MyOrderActivity's filter list. It hides the panel, refills the shown
 * orders from the prebuilt list for that filter's orderType, and marks the row as selected.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.entity.OrderFilter;
import com.rm.bus100.utils.Logger;

class OrderFilterClickListener implements AdapterView.OnItemClickListener {
  final MyOrderActivity activity;

  OrderFilterClickListener(MyOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    activity.hideFilterPanel();
    OrderFilter orderFilter = activity.filters.get(position);
    // orders is cleared and refilled rather than replaced, so the same list object is handed back
    // to the adapter.
    activity.orders.clear();
    // ordersByFilter must hold a list for each filter's orderType; this log line already calls
    // size on it.
    Logger.debug("筛选：position=" + position + "  orderFilter.orderType= " + orderFilter.orderType + " +  filterMap.get(orderFilter.orderType).size()==" + activity.ordersByFilter.get(orderFilter.orderType).size());
    activity.orders.addAll(activity.ordersByFilter.get(orderFilter.orderType));
    activity.orderListAdapter.setOrders(activity.orders);
    activity.filterAdapter.setSelectedPosition(position);
  }
}
