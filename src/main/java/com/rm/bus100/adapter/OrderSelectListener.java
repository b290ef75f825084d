/*
 * Receives the order whose row was tapped in an order list.
 */
package com.rm.bus100.adapter;

import com.rm.bus100.entity.response.OrderInfoResponseBean;

public interface OrderSelectListener {
    public void onOrderSelected(OrderInfoResponseBean order);
}
