/*
 * Base for the response parsers: sendPost posts params through HttpClientUtil and passes any
 * non-null body to httpSuccessParse, which subclasses override; the default parse returns null.
 */
package com.garrefen.paysdk.parse;

import com.garrefen.paysdk.activity.BaseActivity;
import com.garrefen.paysdk.http.HttpClientUtil;
import com.garrefen.paysdk.interf.IParse;

import java.util.Map;

public class BaseParse implements IParse {

	@Override
	public Object httpSuccessParse(String data) {
		return null;
	}

	@Override
	public Object sendPost(String path, Map<String, String> params, BaseActivity context) {
		HttpClientUtil httpClient = new HttpClientUtil();
		String data = httpClient.sendPost(path, params, context);
		// A null body returns null without parsing, the same value a parser itself may return.
		if (data == null) {
			return null;
		} else {
			return httpSuccessParse(data);
		}

	}

}
