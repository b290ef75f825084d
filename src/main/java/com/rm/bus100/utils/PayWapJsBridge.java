/*
 * Object exposed to page JavaScript: its @JavascriptInterface method getOrderId passes the
 * received string straight to queryPayStatus on the held PayWapActivity.
 */
package com.rm.bus100.utils;

import android.webkit.JavascriptInterface;

import com.rm.bus100.activity.PayWapActivity;

/**
 * html 和 java 交互
 * 
 */
public class PayWapJsBridge {

	private PayWapActivity activity;

	public PayWapJsBridge(PayWapActivity activity) {
		this.activity = activity;
	}

	/**
	 * @param orderStr
	 */
	@JavascriptInterface
	public void getOrderId(String orderStr) {

		activity.queryPayStatus(orderStr);
	}

}
