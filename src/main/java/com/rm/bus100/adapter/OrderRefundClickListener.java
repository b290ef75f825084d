/*
 * Forwards a refund button click to the adapter's OrderCallback, passing the order id, an empty
 * string and the whole order bean.
 */
package com.rm.bus100.adapter;

import android.view.View;

import com.rm.bus100.entity.response.OrderInfoResponseBean;

//点击退票
class OrderRefundClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final OrderInfoResponseBean bean;

    OrderRefundClickListener(OrderListAdapter adapter, OrderInfoResponseBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onRefund(bean.getOrderId(), "", bean);
    }
}
