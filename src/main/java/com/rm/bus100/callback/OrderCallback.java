package com.rm.bus100.callback;

import com.rm.bus100.entity.response.OrderInfoResponseBean;

/**
 * Actions of one row of the order list: change, cancel, delete, open (pay) and refund.
 */
public interface OrderCallback {

	void onChangeShift(int position);

	void onCancelOrder(String orderId);

	void onDeleteOrder(OrderInfoResponseBean orderInfoResponseBean);

	void onShowDetail(OrderInfoResponseBean orderInfoResponseBean);

	void onRefund(String orderId, String seatNos, OrderInfoResponseBean orderInfoResponseBean);

}
