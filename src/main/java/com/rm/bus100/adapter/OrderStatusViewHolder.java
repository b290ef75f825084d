/*
 * Caches the views of an order status row: its text fields, four action buttons and the two
 * containers that group them. The views are found once when the holder is built. updateContainers
 * then chooses which container to show from a numeric status.
 */
package com.rm.bus100.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rm.bus100.R;

class OrderStatusViewHolder {

    ViewGroup changeContainer;
    ViewGroup cancelPayContainer;

    TextView peopleNumberView;
    TextView departureTimeView;
    TextView orderIdView;
    TextView orderTimeView;
    TextView stationView;
    TextView startStationView;
    TextView statusTipView;

    TextView changeButton;
    TextView refundButton;
    TextView payButton;
    TextView cancelButton;

    public OrderStatusViewHolder(View view) {
        changeContainer = (ViewGroup) view.findViewById(R.id.rl_tuipiao_change_container);
        cancelPayContainer = (ViewGroup) view.findViewById(R.id.rl_cancel_pay_container);

        peopleNumberView = (TextView) view.findViewById(R.id.tv_people_number);
        departureTimeView = (TextView) view.findViewById(R.id.tv_chuxing_time);
        orderIdView = (TextView) view.findViewById(R.id.tv_orer_id);
        orderTimeView = (TextView) view.findViewById(R.id.tv_xiadan_time);
        stationView = (TextView) view.findViewById(R.id.tv_station);
        startStationView = (TextView) view.findViewById(R.id.tv_start_station);
        statusTipView = (TextView) view.findViewById(R.id.tv_order_status_tip);

        changeButton = (TextView) view.findViewById(R.id.tv_btn_change);
        refundButton = (TextView) view.findViewById(R.id.tv_btn_refund);
        payButton = (TextView) view.findViewById(R.id.tv_btn_pay);
        cancelButton = (TextView) view.findViewById(R.id.tv_btn_cancel);
    }

    /**
     * Status 1 shows only the change container, 2 shows only the cancel and pay container, and any
     * other value hides both. Every branch sets both containers because the holder is reused, so a
     * group shown for one status must be hidden when the row's status changes.
     */
    public void updateContainers(int status) {
        if (status == 1) {
            changeContainer.setVisibility(View.VISIBLE);
            cancelPayContainer.setVisibility(View.GONE);
        } else if (status == 2) {
            cancelPayContainer.setVisibility(View.VISIBLE);
            changeContainer.setVisibility(View.GONE);
        } else {
            cancelPayContainer.setVisibility(View.GONE);
            changeContainer.setVisibility(View.GONE);
        }
    }

}
