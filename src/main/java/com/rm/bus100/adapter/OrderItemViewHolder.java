/*
 * Looks up the views of one order row once and, in bind, fills them from an order and restyles
 * them. The row's date label is shown only where the send date differs from the previous order,
 * which gives one date header per run of equal dates. Each row then gets one of two looks. It is
 * active and clickable when the overdue flag is true and no rider has status "1"; otherwise it is
 * gray with no click handler.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.DateUtils;

class OrderItemViewHolder {

    ViewGroup stationContainer;
    ImageView timeIcon;
    ImageView lineIcon;
    ImageView locationIcon;

    TextView startStationView;
    TextView endStationView;
    TextView addressView;
    TextView peopleNumberView;
    TextView timeView;
    TextView dateView;

    public OrderItemViewHolder(View view) {
        startStationView = (TextView) view.findViewById(R.id.tv_start_station);
        endStationView = (TextView) view.findViewById(R.id.tv_end_station);
        addressView = (TextView) view.findViewById(R.id.tv_station_address);
        peopleNumberView = (TextView) view.findViewById(R.id.tv_people_number);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        dateView = (TextView) view.findViewById(R.id.tv_date);

        timeIcon = (ImageView) view.findViewById(R.id.iv_time);
        lineIcon = (ImageView) view.findViewById(R.id.iv_line);
        locationIcon = (ImageView) view.findViewById(R.id.iv_location);

        stationContainer = (ViewGroup) view.findViewById(R.id.ll_station);
    }

    public void bind(Context context, OrderInfoResponseBean lastOrder,
                     OrderInfoResponseBean order, OrderSelectListener listener) {
        dateView.setText(StringUtils.formatDate(order.getSendDate()));
        timeView.setText(order.getSendTime());
        addressView.setText(order.getSendStationName());
        // The rider count is the size of the detail list, one entry per contact.
        peopleNumberView.setText(order.getDetailList().size() + "");
        endStationView.setText(order.getEndPortName());
        startStationView.setText(order.getSendCityName());

        // Holds whatever StringUtils.compareCurrentTime returns for the send date and time joined
        // with a space; together with isDelayed it selects the style and click behavior below.
        boolean overdue = StringUtils.compareCurrentTime(order.getSendDate() + " " + order.getSendTime());

        // For send dates A, A, B the labels are visible, invisible, visible; INVISIBLE rather than
        // GONE keeps the label's space so rows stay aligned.
        if (lastOrder == null || !lastOrder.getSendDate().equals(order.getSendDate())) {
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.INVISIBLE);
        }

        if (DateUtils.isToday(order.getSendDate())) {
            dateView.setBackgroundColor(Color.parseColor("#ff7373"));
        } else {
            dateView.setBackgroundColor(context.getResources().getColor(R.color.gray_cccccc));
        }

        boolean isDelayed = false;
        // One contact with status "1" is enough to stop the loop; "1".equals also copes with a
        // null status.
        for (ContactInfo contact : order.getDetailList()) {
            if ("1".equals(contact.getStatusNew())) {
                isDelayed = true;
                break;
            }
        }

        if (overdue && !isDelayed) {
            peopleNumberView.setBackgroundResource(R.drawable.renshu);
            timeIcon.setImageResource(R.drawable.djs);
            timeView.setBackgroundResource(R.drawable.yel);
            timeView.setTextColor(context.getResources().getColor(R.color.black));
            lineIcon.setImageResource(R.drawable.lianjiexian);
            locationIcon.setImageResource(R.drawable.map_icon);
        } else {
            lineIcon.setImageResource(R.drawable.huiline);
            peopleNumberView.setBackgroundResource(R.drawable.huiren);
            timeView.setBackgroundResource(R.drawable.huijuxing);
            timeIcon.setImageResource(R.drawable.huiyuan);
            timeView.setTextColor(context.getResources().getColor(R.color.gray_666666));
            locationIcon.setImageResource(R.drawable.gray_location);
        }

        // The listener is cleared in the other case because the holder is reused, and a handler
        // left from a previous order would still fire.
        if (overdue && !isDelayed) {
            stationContainer.setOnClickListener(new OrderItemClickListener(this, listener, order));
        } else {
            stationContainer.setOnClickListener(null);
        }
    }

}
