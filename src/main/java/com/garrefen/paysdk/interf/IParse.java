/*
 * Contract for posting a request and turning a successful response body into a result object.
 */
package com.garrefen.paysdk.interf;

import com.garrefen.paysdk.activity.BaseActivity;

import java.util.Map;

/* 加载接口 */
public interface IParse {
	public Object httpSuccessParse(String data);

	public Object sendPost(String path, Map<String, String> params, BaseActivity context);
}
