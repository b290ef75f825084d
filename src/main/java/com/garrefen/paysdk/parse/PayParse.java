/*
 * Maps a pay response body to a PayResult with fastjson, after BaseParse.sendPost gets a reply.
 */
package com.garrefen.paysdk.parse;

import com.alibaba.fastjson.JSON;
import com.garrefen.paysdk.bean.PayResult;

public class PayParse extends BaseParse {

	@Override
	public Object httpSuccessParse(String data) {
		PayResult payResult = JSON.parseObject(data, PayResult.class);
		return payResult;
	}

}
