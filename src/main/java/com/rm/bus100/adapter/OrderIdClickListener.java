/*
 * Click handler that, on click, passes the order id of the order it was built with to the adapter
 * listener's onCancelOrder.
 */
package com.rm.bus100.adapter;

import android.view.View;

import com.rm.bus100.entity.response.OrderInfoResponseBean;

class OrderIdClickListener implements View.OnClickListener {

    final OrderListAdapter owner;
    final OrderInfoResponseBean orderInfo;

    OrderIdClickListener(OrderListAdapter owner, OrderInfoResponseBean orderInfo) {
        this.owner = owner;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onCancelOrder(orderInfo.getOrderId());
    }

}
