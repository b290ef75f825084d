/*
 * Handles a tap on a discount row once a response has arrived. If fromBusShift is
 * "value_fromBusShift" and nextPage is "value_userDetial", it opens UserDetailActivity with the
 * shift info and the chosen discount and stops. In all other cases it stores the discount and
 * returns it with its position as an OK result before finishing; the bus-shift case with any other
 * nextPage calls goToPay first.
 */
package com.rm.bus100.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.entity.Discount;

class DisCountItemClickListener implements AdapterView.OnItemClickListener {
    final DisCountActivity activity;

    DisCountItemClickListener(DisCountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent,
            View view,
            int position,
            long id
    ) {
        // Taps made before hasResponse is true do nothing.
        if (activity.hasResponse) {
            Discount data = activity.discounts.get(position);
            if ("value_fromBusShift".equals(activity.fromBusShift)) {
                activity.selectedDiscount = data;
                if ("value_userDetial".equals(activity.nextPage)) {
                    Intent intent = new Intent(activity, UserDetailActivity.class);
                    intent.putExtra("KEY_busshiftINfo", activity.busShiftInfo);
                    intent.putExtra("key_fromBusShift", "value_fromBusShift");
                    intent.putExtra("discount", data);
                    activity.startActivity(intent);
                    return;
                } else {
                    // After goToPay, control falls through to the result-and-finish code below.
                    activity.goToPay(activity.orderId);
                }
            }

            activity.selectedDiscount = data;
            Intent intent = new Intent();
            intent.putExtra("mDiscount", activity.selectedDiscount);
            activity.selectedIndex = position;
            intent.putExtra("selectedIndex", activity.selectedIndex);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
