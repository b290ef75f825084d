package com.garrefen.paysdk.listener;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 支付结果回调, implemented by the host app
 *
 */
public interface PayResultData {

	/**
	 * 显示广告 in the pay result screen's ad view
	 */
	void showAd(Activity activity, ImageView ad);

	/**
	 * 打开订单: the host app takes over the order orderId that the user leaves unpaid (the cashier's
	 * cancel, the order timeout, a pay home that cannot load)
	 */
	void openOrder(Activity activity, String orderId);

	/**
	 * 查看订单详情: the host app shows the order orderNo (the result screen's "view order")
	 */
	void openOrderDetail(Activity activity, String orderNo);
}
