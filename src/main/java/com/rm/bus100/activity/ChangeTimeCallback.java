/*
 * When a new departure time is picked, stores its shift on OrderInquiryActivity, marks prices for
 * refresh and redraws the shift and content.
 */
package com.rm.bus100.activity;

import com.rm.bus100.entity.ChangeTimeInfo;
import com.rm.bus100.utils.ChangeTimeInfoCallback;

class ChangeTimeCallback implements ChangeTimeInfoCallback {
  final OrderInquiryActivity activity;

  ChangeTimeCallback(OrderInquiryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onChangeTimeSelected(ChangeTimeInfo changeTimeInfo) {
    activity.shiftInfo = changeTimeInfo.getBusShiftInfo();
    activity.priceRefresh = "yes";
    activity.fillShiftInfo();
    activity.showContent();
    // Ticket info is requested last, so the request runs with the new shift and priceRefresh
    // already set.
    activity.requestTicketInfo();
  }
}
