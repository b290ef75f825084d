package com.garrefen.paysdk.listener;

/**
 * 请求监听
 *
 */
public interface ResultListener {

	/**
	 * 返回对象
	 *
	 * @param obj
	 *            对象
	 * @param msg
	 *            消息
	 */
	void onData(Object obj, String msg);

	/**
	 * 返回错误消息
	 */
	void onError(String msg);

	/**
	 * 返回错误码和错误消息
	 */
	void onErrorCode(String code, String msg);
}
