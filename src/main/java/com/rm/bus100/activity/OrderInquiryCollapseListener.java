/*
 * Collapses an expandable section of the order inquiry screen on click. The layout handed in is
 * hidden, the arrow image is reset, and upMoreExpanded is cleared so the activity's expand state
 * matches the view.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.rm.bus100.R;

class OrderInquiryCollapseListener implements View.OnClickListener {

    OrderInquiryCollapseListener(OrderInquiryActivity ac, RelativeLayout l) {
        activity = ac;
        layout = l;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
        activity.upMoreImage.setBackgroundResource(R.drawable.upmore);
        activity.upMoreExpanded = false;
    }

    private final OrderInquiryActivity activity;
    private final RelativeLayout layout;
}
