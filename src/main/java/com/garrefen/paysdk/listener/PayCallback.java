package com.garrefen.paysdk.listener;

/**
 * 支付回调接口
 *
 */
public interface PayCallback {

	/**
	 * 开始支付
	 */
	public void onStart();

	/**
	 * 结束支付
	 */
	public void onFinish();

	/**
	 * 支付结果
	 *
	 * @param result 支付结果
	 */
	public void onResult(String result);
}
