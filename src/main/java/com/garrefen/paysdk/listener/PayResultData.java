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
	 * 打开订单: the host app shows the order orderId
	 */
	void openOrder(Activity activity, String orderId);
}
