package com.garrefen.paysdk.listener;

/**
 * 支付回调接口
 *
 */
public interface PayCallback {

	/**
	 * 删除输入
	 */
	public void onDelete();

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
