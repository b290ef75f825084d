/*
 * Maps a verification response body to a PayVerifacation with fastjson, after BaseParse.sendPost
 * gets a non-null reply.
 */
package com.garrefen.paysdk.parse;

import com.alibaba.fastjson.JSON;
import com.garrefen.paysdk.bean.PayVerifacation;

public class VerifacationParse extends BaseParse {

	@Override
	public Object httpSuccessParse(String data) {
		PayVerifacation payVerifacation = JSON.parseObject(data, PayVerifacation.class);
		return payVerifacation;
	}

}
