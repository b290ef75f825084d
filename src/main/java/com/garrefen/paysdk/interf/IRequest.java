/*
 * Callbacks for reporting request failures, with or without an order number.
 */
package com.garrefen.paysdk.interf;

/* 返回结果接口 */
public interface IRequest {
	public void httpErrorResult(Object t, String orderNo);

	/* 请求错误 */
	public void error(String title, String orderNo);

	public void httpError(String data);
}
