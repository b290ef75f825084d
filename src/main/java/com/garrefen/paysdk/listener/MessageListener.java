package com.garrefen.paysdk.listener;

/**
 * 消息监听
 *
 */
public interface MessageListener {

	/**
	 * 消息返回
	 */
	void onMessage(String msg);
}
