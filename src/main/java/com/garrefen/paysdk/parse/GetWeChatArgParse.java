/*
 * Maps a WeChat-argument response body to a GetWeChatArg with fastjson, after BaseParse.sendPost
 * gets a non-null reply.
 */
package com.garrefen.paysdk.parse;

import com.alibaba.fastjson.JSON;
import com.garrefen.paysdk.bean.GetWeChatArg;

public class GetWeChatArgParse extends BaseParse {

	@Override
	public Object httpSuccessParse(String data) {
		GetWeChatArg weChatArg = JSON.parseObject(data, GetWeChatArg.class);
		return weChatArg;
	}

}
