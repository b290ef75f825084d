/*
 * Parses carousel banner entries from JSON: image path, link, date range and sort order.
 */
package com.rm.bus100.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页轮播广告
 * 
 */
public class BannerInfoNew extends BaseBean {

	public static BannerInfoNew parse(JSONObject jo) {
		BannerInfoNew bannerInfo = null;
		if (jo != null) {
			bannerInfo = new BannerInfoNew();
			// Missing string keys become "" and a missing sort becomes 0.
			bannerInfo.path = jo.optString("path");
			bannerInfo.link = jo.optString("link");
			bannerInfo.startDate = jo.optString("startDate");
			bannerInfo.endDate = jo.optString("endDate");
			bannerInfo.sort = jo.optInt("sort");
		}
		return bannerInfo;
	}

	/**
	 * A null array gives null. Each element must be an object, or JSONException is thrown.
	 */
	public static List<BannerInfoNew> parse(JSONArray ja) throws JSONException {
		List<BannerInfoNew> bannerInfos = null;
		if (ja != null) {
			bannerInfos = new ArrayList<BannerInfoNew>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				BannerInfoNew bannerInfo = parse(jo);
				bannerInfos.add(bannerInfo);
			}
		}
		return bannerInfos;
	}

	public String path;
	public String link;
	public String startDate;
	public String endDate;
	public int sort;
	/**
	 * Neither parse method fills this field.
	 */
	public List<BannerInfoNew> datas;

}
