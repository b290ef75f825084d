/*
 * Click handler for an order row. It keeps the adapter and order it was built with and, on click,
 * passes that order to the adapter listener's onShowDetail.
 */
package com.rm.bus100.adapter;

import android.view.View;

import com.rm.bus100.entity.response.OrderInfoResponseBean;

class OrderClickListener implements View.OnClickListener {

    final OrderListAdapter owner;
    final OrderInfoResponseBean orderInfo;

    OrderClickListener(OrderListAdapter owner, OrderInfoResponseBean orderInfo) {
        this.owner = owner;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onShowDetail(orderInfo);
    }

}
