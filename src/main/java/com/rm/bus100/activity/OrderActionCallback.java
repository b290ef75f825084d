/*
 * Carries out the actions offered on a MyOrderActivity order row. Refund and shift change build a
 * new bean holding only the passengers allowed that action, then show a dialog whose callback
 * continues the flow. Cancel asks for confirmation through a dialog before BusApi is called.
 * Delete records the order and has the activity delete it. Detail opens TravelDetailActivity.
 */
package com.rm.bus100.activity;

import android.content.Intent;

import com.rm.bus100.callback.OrderCallback;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.view.TicketDialogs;

import java.util.ArrayList;
import java.util.List;

class OrderActionCallback implements OrderCallback {
  final MyOrderActivity activity;

  OrderActionCallback(MyOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefund(String orderId, String seatNos, OrderInfoResponseBean item) {
    // Only passengers with isAllowRefund are kept; an order where none may refund still opens the
    // dialog, with an empty list.
    List<ContactInfo> mList = new ArrayList<>();
    List<ContactInfo> mList1 = item.getDetailList();
    for (ContactInfo info : mList1) {
      if (info.isAllowRefund()) {
        mList.add(info);
      }
    }

    // Because the filtered list is set on a new bean, setDetailList does not replace the detail
    // list of the order shown in the list.
    OrderInfoResponseBean mbean = new OrderInfoResponseBean(item);
    mbean.setDetailList(mList);
    TicketDialogs.showRefundDialog(activity, mbean, new RefundSeatCallback(this, mbean));
  }

  @Override
  public void onCancelOrder(String orderId) {
    TicketDialogs.showCancelTicketDialog(activity, new DialogConfirmCallback(this), orderId);
  }

  @Override
  public void onDeleteOrder(OrderInfoResponseBean orderInfoResponseBean) {
    // The order is stored on the activity before deleteOrder runs.
    activity.pendingDeleteOrder = orderInfoResponseBean;
    activity.deleteOrder(orderInfoResponseBean.getOrderId());
  }

  @Override
  public void onChangeShift(int position) {
    // Unlike onRefund, this path gets a position and reads the order from activity.orders, so the
    // position must index that list.
    OrderInfoResponseBean item = activity.orders.get(position);
    List<ContactInfo> mList = new ArrayList<>();
    List<ContactInfo> mList1 = item.getDetailList();
    for (ContactInfo info : mList1) {
      if (info.isAllowChange()) {
        mList.add(info);
      }
    }
    OrderInfoResponseBean mbean = new OrderInfoResponseBean(item);
    mbean.setDetailList(mList);
    TicketDialogs.showChangeShiftDialog(activity, mbean, new BusShiftCallback(this, mbean));
  }

  @Override
  public void onShowDetail(OrderInfoResponseBean orderInfoResponseBean) {
    Intent intent = new Intent(activity, TravelDetailActivity.class);
    intent.putExtra("key_from", "VALUE_FROM_ORDERLIST");
    intent.putExtra("mOrderInfo", orderInfoResponseBean);
    // Request code 200 is also used by OrderItemClickListener, so results from both ways of
    // opening details arrive under the same code.
    activity.startActivityForResult(intent, 200);
  }
}
