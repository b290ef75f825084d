/*
 * Reacts to a seat type picked for one passenger row. It caches the choice by contact id, reprices
 * that contact, refreshes the list and recomputes the total shown.
 */
package com.rm.bus100.activity;

import com.rm.bus100.app.AppConfig;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.utils.MoneyUtils;
import com.rm.bus100.utils.ProgressListener;

class OrderInquirySeatTypeListener implements ProgressListener {

    OrderInquirySeatTypeListener(OrderInquiryActivity ac, int pos) {
        activity = ac;
        position = pos;
    }

    @Override
    public void onProgress(int progress) {
        // Removing and then adding moves the contact to the end of the list. With [A, B, C] and
        // position 0, the list becomes [B, C, A].
        ContactInfo info = activity.contacts.remove(position);
        AppConfig.cache.put(info.getId(), progress);
        activity.fillContactPrice(info, progress);
        activity.contacts.add(info);
        activity.contactAdapter.notifyDataSetChanged();
        // The total goes through fenStringToYuan, so it is treated as fen and shown in yuan.
        activity.totalPriceText.setText(MoneyUtils.fenStringToYuan(activity.computeTotal()));
    }

    private final OrderInquiryActivity activity;
    private final int position;
}
