/*
 * Maps a pay-result response body to a PayResult with fastjson, after BaseParse.sendPost gets a
 * reply.
 */
package com.garrefen.paysdk.parse;

import com.alibaba.fastjson.JSON;
import com.garrefen.paysdk.bean.PayResult;

public class PayResultParse extends BaseParse {

	@Override
	public Object httpSuccessParse(String data) {
		PayResult payHome = JSON.parseObject(data, PayResult.class);
		return payHome;
	}

}
