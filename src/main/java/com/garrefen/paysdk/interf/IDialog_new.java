/*
 * Callback for a dialog's single button, receiving the order number.
 */
package com.garrefen.paysdk.interf;

public interface IDialog_new {

	//单个按钮   点击事件
	public void singleBtnClick(String orderNo);
	
}
