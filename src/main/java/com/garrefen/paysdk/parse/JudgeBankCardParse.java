/*
 * Maps a card-judging response body to a JudgeBankCardInfo with fastjson, after BaseParse.sendPost
 * gets a non-null reply.
 */
package com.garrefen.paysdk.parse;

import com.alibaba.fastjson.JSON;
import com.garrefen.paysdk.bean.JudgeBankCardInfo;

public class JudgeBankCardParse extends BaseParse {

	@Override
	public Object httpSuccessParse(String data) {
		JudgeBankCardInfo judgeBankCardInfo = JSON.parseObject(data, JudgeBankCardInfo.class);
		return judgeBankCardInfo;
	}

}
