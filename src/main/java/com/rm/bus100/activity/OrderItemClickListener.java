/*
 * Opens TravelDetailActivity for a tapped order in MyOrderActivity, passing the order as an extra
 * and waiting for a result.
 */
package com.rm.bus100.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
  final MyOrderActivity activity;

  OrderItemClickListener(MyOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    Intent intent = new Intent(activity, TravelDetailActivity.class);
    // The cast selects the Serializable overload of putExtra. position must index activity.orders.
    intent.putExtra("mOrderInfo", (Serializable) activity.orders.get(position));
    intent.putExtra("key_from", "VALUE_FROM_ORDERLIST");
    // Request code 200 matches the one used by OrderActionCallback.onShowDetail.
    activity.startActivityForResult(intent, 200);
  }
}
