package com.garrefen.paysdk.listener;

import com.garrefen.paysdk.activity.BaseActivity;

import java.util.Map;

/**
 * 网络请求接口
 *
 */
public interface ApiRequest {

	/**
	 * 发送请求. Posts param as a form to url; errors are reported to activity. Returns the parsed
	 * result, or null when the request failed.
	 */
	Object request(String url, Map<String, String> param, BaseActivity activity);

	/**
	 * 解析结果. Turns the reply body into the result object.
	 */
	Object parseResult(String result);
}
