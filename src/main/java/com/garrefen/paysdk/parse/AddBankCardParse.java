/*
 * Maps an add-card response body to a CardBindInfo with fastjson, after BaseParse.sendPost gets a
 * non-null reply.
 */
package com.garrefen.paysdk.parse;

import com.alibaba.fastjson.JSON;
import com.garrefen.paysdk.bean.CardBindInfo;

public class AddBankCardParse extends BaseParse {

	@Override
	public Object httpSuccessParse(String data) {
		CardBindInfo bind = JSON.parseObject(data, CardBindInfo.class);
		return bind;
	}

}
