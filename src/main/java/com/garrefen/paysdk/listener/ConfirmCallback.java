package com.garrefen.paysdk.listener;

/**
 * 确认对话框回调
 *
 */
public interface ConfirmCallback {

	/**
	 * 点击确认, with the data the dialog was given
	 */
	void onConfirm(String data);
}
