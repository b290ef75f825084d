/*
 * Maps a cashier-home response body to a PayHome with fastjson, after BaseParse.sendPost gets a
 * reply.
 */
package com.garrefen.paysdk.parse;

import com.alibaba.fastjson.JSON;
import com.garrefen.paysdk.bean.PayHome;

public class PayHomeParse extends BaseParse {

	@Override
	public Object httpSuccessParse(String data) {
		PayHome payHome = JSON.parseObject(data, PayHome.class);
		return payHome;
	}

}
