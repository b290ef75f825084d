/*
 * Handles a new departure time picked for an order inquiry. It stores the chosen bus shift on the
 * activity, sets priceRefresh to "yes", redraws the shift details, shows the content and requests
 * ticket info again.
 */
package com.rm.bus100.activity;

import com.rm.bus100.entity.ChangeTimeInfo;
import com.rm.bus100.utils.ChangeTimeInfoCallback;

class OrderInquiryChangeTimeListener implements ChangeTimeInfoCallback {

    OrderInquiryChangeTimeListener(OrderInquiryActivity ac) {
        activity = ac;
    }

    @Override
    public void onChangeTimeSelected(ChangeTimeInfo v) {
        activity.shiftInfo = v.getBusShiftInfo();
        activity.priceRefresh = "yes";
        activity.fillShiftInfo();
        activity.showContent();
        activity.requestTicketInfo();
    }

    private final OrderInquiryActivity activity;
}
