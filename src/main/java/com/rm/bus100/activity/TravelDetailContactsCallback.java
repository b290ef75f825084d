/*
 * Starts a shift change once an order's contacts are loaded. The list is attached to the order
 * bean as its detail list before BusShiftActivity is launched with that bean, so the bean passed
 * on carries the contacts.
 */
package com.rm.bus100.activity;

import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.ContactListCallback;

import java.util.List;

class TravelDetailContactsCallback implements ContactListCallback {
    TravelDetailContactsCallback(TravelDetailActivity a, OrderInfoResponseBean b) {
        activity = a;
        bean = b;
    }

    @Override
    public void onContactsLoaded(List<ContactInfo> contacts) {
        bean.setDetailList(contacts);
        BusShiftActivity.startForChangeShift(activity, bean);
    }

    private final TravelDetailActivity activity;
    private final OrderInfoResponseBean bean;
}
