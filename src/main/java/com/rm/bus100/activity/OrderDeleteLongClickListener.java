/*
 * Turns a long press on an order row into a delete confirmation dialog. The order is taken from
 * activity.orders when the press happens, and it reaches activity.orderActionListener only through
 * the dialog's completion callback.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.R;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.VoidCallback;
import com.rm.bus100.view.TicketDialogs;

/**
 * A long press on an order asks whether to delete it, then hands it to the list's delete action.
 */
class OrderDeleteLongClickListener implements AdapterView.OnItemLongClickListener {
  final MyOrderActivity activity;

  OrderDeleteLongClickListener(MyOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
    // The order is captured now as a final local, so the callback deletes the pressed row's order
    // even if the list changes before the user answers.
    final OrderInfoResponseBean order = activity.orders.get(position);
    TicketDialogs.showHintDialog(activity, activity.getString(R.string.label_delete_order),
        activity.getString(R.string.tip_delete_order), new VoidCallback() {
          @Override
          public void onComplete() {
            activity.orderActionListener.onDeleteOrder(order);
          }
        });
    // Returning true consumes the long press, so no ordinary item click is delivered for it as
    // well.
    return true;
  }
}
