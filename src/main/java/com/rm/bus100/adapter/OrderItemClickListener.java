/*
 * Click handler created on each bind by OrderItemViewHolder. On click, it hands the order it was
 * made with to the given OrderSelectListener through onOrderSelected.
 */
package com.rm.bus100.adapter;

import android.view.View;

import com.rm.bus100.entity.response.OrderInfoResponseBean;

class OrderItemClickListener implements View.OnClickListener {

    final OrderItemViewHolder owner;
    final OrderSelectListener listener;
    final OrderInfoResponseBean orderInfo;

    OrderItemClickListener(OrderItemViewHolder owner, OrderSelectListener listener, OrderInfoResponseBean orderInfo) {
        this.owner = owner;
        this.listener = listener;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onClick(View view) {
        listener.onOrderSelected(orderInfo);
    }

}
