/*
 * Records the ticket type picked for one contact row. The chosen index is cached under the
 * contact's id, and the matching ticket type name is written both to the contact and to the row's
 * label.
 */
package com.rm.bus100.activity;

import android.widget.TextView;

import com.rm.bus100.app.AppConfig;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.PriceInfo;
import com.rm.bus100.utils.ProgressListener;

class SelectContactTckTypeListener implements ProgressListener {

    SelectContactTckTypeListener(SelectContactActivity a, int pos, TextView t) {
        activity = a;
        position = pos;
        label = t;
    }

    @Override
    public void onProgress(int progress) {
        // progress is used as an index into prices. For example, progress 1 picks the tckTypeName
        // of prices.get(1).
        AppConfig.cache.put(((ContactInfo) activity.contacts.get(position)).getId(), progress);
        ((ContactInfo) activity.contacts.get(position)).setTckType(((PriceInfo) activity.prices.get(progress)).getTckTypeName());
        label.setText(((PriceInfo) activity.prices.get(progress)).getTckTypeName());
    }

    private final SelectContactActivity activity;
    private final int position;
    private final TextView label;
}
