package com.rm.bus100.callback;

import com.rm.bus100.entity.response.OrderInfoResponseBean;

/**
 * Errors arrive as a numeric code or as a message. Success comes in three separate forms.
 */
public interface OrderCallback {

	void onCodeError(int code);

	void onMessageError(String msg);

	void onOrderRefreshed(OrderInfoResponseBean orderInfoResponseBean);

	void onOrderLoaded(OrderInfoResponseBean orderInfoResponseBean);

	void onOrderResult(String userId, String orderId, OrderInfoResponseBean orderInfoResponseBean);

}
