/*
 * Receives the passengers picked in the change-shift dialog and opens BusShiftActivity for the
 * order.
 */
package com.rm.bus100.activity;

import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.ContactListCallback;

import java.util.List;

class BusShiftCallback implements ContactListCallback {
  final OrderInfoResponseBean bean;
  final OrderActionCallback owner;

  BusShiftCallback(OrderActionCallback owner, OrderInfoResponseBean bean) {
    this.owner = owner;
    this.bean = bean;
  }

  @Override
  public void onContactsLoaded(List<ContactInfo> contactInfos) {
    // The picked list becomes the bean's detail list before launch, so the bean handed to
    // BusShiftActivity carries only these passengers.
    bean.setDetailList(contactInfos);
    BusShiftActivity.startForChangeShift(owner.activity, bean);
  }
}
