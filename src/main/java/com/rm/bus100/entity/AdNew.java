/*
 * Bottom ad strip data for the midway page, mapped from JSON by JsonUtil.
 */
package com.rm.bus100.entity;

import com.rm.bus100.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 中途页面底部广告条
 */
public class AdNew extends BaseBean{

	/**
	 * Returns null for null input.
	 */
	public static AdNew fromJo(JSONObject jo) {
		AdNew adNew = null;
		if (jo != null) {
			String s = jo.toString();
			adNew = JsonUtil.fromJson(s, AdNew.class);
		}
		return adNew;
	}

	public String path;
	public String link;
	public String endDate;
	public String showSecond;
	public String startDate;

}
