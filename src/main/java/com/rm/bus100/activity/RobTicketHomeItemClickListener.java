/*
 * Opens the travel detail screen for the tapped rob-ticket order. It passes the order's id and
 * state, plus a marker that the launch came from the rob flow.
 */
package com.rm.bus100.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.entity.response.OrderInfoResponseBean;

class RobTicketHomeItemClickListener implements AdapterView.OnItemClickListener {

    RobTicketHomeItemClickListener(RobTicketHomeActivity ac) {
        activity = ac;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The row position indexes orderList directly, so row positions are taken to match list
        // indexes.
        OrderInfoResponseBean bean = activity.orderList.get(position);
        Intent intent = new Intent(activity, TravelDetailActivity.class);
        intent.putExtra("key_from", "VALUE_FROM_ROB");
        intent.putExtra("key_orderId", bean.getOrderId());
        intent.putExtra("KEY_ROB_ORDER_STATUS", bean.getOrderState());
        // Request code 300 identifies this launch when the result comes back to the activity.
        activity.startActivityForResult(intent, 300);

    }

    private final RobTicketHomeActivity activity;
}
