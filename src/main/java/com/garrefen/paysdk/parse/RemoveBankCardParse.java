/*
 * Returns only the "code" field of a remove-card response as a string and drops the rest.
 */
package com.garrefen.paysdk.parse;

import com.alibaba.fastjson.JSONObject;

public class RemoveBankCardParse extends BaseParse {

	@Override
	public Object httpSuccessParse(String data) {
		JSONObject json = JSONObject.parseObject(data);
		String code = json.getString("code");
		return code;
	}

}
