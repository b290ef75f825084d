/*
 * Maps a my-card response body to a MyBankCardInfo with fastjson, after BaseParse.sendPost gets a
 * non-null reply.
 */
package com.garrefen.paysdk.parse;

import com.alibaba.fastjson.JSON;
import com.garrefen.paysdk.bean.MyBankCardInfo;

public class GetMyBankCardParse extends BaseParse{

	@Override
	public Object httpSuccessParse(String data) {
		MyBankCardInfo myBankCardInfo = JSON.parseObject(data, MyBankCardInfo.class);
		return myBankCardInfo;
	}

}
