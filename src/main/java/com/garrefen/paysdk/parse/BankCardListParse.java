/*
 * Reads the "bindings" field of a response and maps that JSON array to a list of CardBindInfo.
 */
package com.garrefen.paysdk.parse;

import com.alibaba.fastjson.JSON;
import com.garrefen.paysdk.bean.CardBindInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardListParse extends BaseParse {
	/**
	 * Holds the last parsed list; if the body has no "bindings" field, the JSONException is
	 * printed and this value is returned as it is, which is null on a fresh instance.
	 */
	private List<CardBindInfo> mlist;

	@Override
	public Object httpSuccessParse(String data) {
		try {
			JSONObject json = new JSONObject(data);
			String bindings = json.getString("bindings");
			mlist = JSON.parseArray(bindings, CardBindInfo.class);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mlist;
	}
}
