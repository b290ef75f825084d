/*
 * Receives the passengers chosen for a shift change from OrderInfoActivity and opens
 * BusShiftActivity for that order.
 */
package com.rm.bus100.activity;

import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.ContactListCallback;

import java.util.List;

class OrderInfoShiftCallback implements ContactListCallback {
  final OrderInfoActivity activity;
  final OrderInfoResponseBean bean;

  OrderInfoShiftCallback(OrderInfoActivity activity, OrderInfoResponseBean bean) {
    this.activity = activity;
    this.bean = bean;
  }

  @Override
  public void onContactsLoaded(List<ContactInfo> orderInfoResponseBean) {
    // The received list replaces the bean's detail list, so the bean handed to BusShiftActivity
    // carries these passengers.
    bean.setDetailList(orderInfoResponseBean);
    BusShiftActivity.startForChangeShift(activity, bean);
  }
}
