/*
 * Parses home page carousel ads from JSON into public fields. The array overload runs each element
 * through the object overload and keeps their order.
 */
package com.rm.bus100.entity;

import com.rm.bus100.app.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页轮播广告
 * 
 */
public class BannerInfo extends BaseBean {

	public static BannerInfo parse(JSONObject jo) {
		BannerInfo bannerInfo = null;
		if (jo != null) {
			bannerInfo = new BannerInfo();
			// optString returns "" for a missing key, so unset text fields end up empty rather
			// than null.
			bannerInfo.aid = jo.optString("aid");
			bannerInfo.fid = jo.optString("fid");
			bannerInfo.endtime = jo.optString("endtime");
			bannerInfo.starttime = jo.optString("starttime");
			bannerInfo.activitytype = jo.optString("activitytype");
			bannerInfo.isdel = jo.optString("isdel");
			bannerInfo.money = jo.optString("money");
			// A missing or non-numeric num becomes 0.
			bannerInfo.num = jo.optInt("num");
			bannerInfo.text = jo.optString("text");
			bannerInfo.title = jo.optString("title"); //标题
			// Unlike the other text fields, url falls back to a fixed default image address when
			// the key is absent.
			bannerInfo.url = jo.optString("url", "http://203.0.113.10:81/images/default_banner.jpg");
			bannerInfo.usecase = jo.optString("usecase");
			bannerInfo.usetype = jo.optString("usetype");
			// Both aurl and shareurl fall back to the share URL held in AppPrefs, which is read
			// again on every parse.
			bannerInfo.aurl = jo.optString("aurl", AppPrefs.getInstance().getAppShareUrl());
			bannerInfo.shareurl = jo.optString("shareurl", AppPrefs.getInstance().getAppShareUrl());
		}
		return bannerInfo;
	}

	/**
	 * A null array gives null and an empty array gives an empty list. An element that is not an
	 * object makes getJSONObject throw JSONException.
	 */
	public static List<BannerInfo> parse(JSONArray ja) throws JSONException {
		List<BannerInfo> bannerInfos = null;
		if (ja != null) {
			bannerInfos = new ArrayList<BannerInfo>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				BannerInfo bannerInfo = parse(jo);
				bannerInfos.add(bannerInfo);
			}
		}
		return bannerInfos;
	}

	// 活动id
	public String aid;
	// "-1" 表示优惠活动
	public String fid;
	// 活动结束时间
	public String endtime;
	// 活动开始时间
	public String starttime;
	// 活动类型
	public String activitytype;
	public String isdel;
	public String money;
	public int num;
	public String text;
	// 标题
	public String title;
	public String url;
	public String usecase;
	public String usetype;
	/**
	 * sharetitle, sharetext and surl are never filled by parse.
	 */
	public String sharetitle;
	public String sharetext;
	public String shareurl;
	//点击广告要跳转的地址
	public String surl;
	//活动广告页url
	public String aurl;

	/**
	 * 是否优惠活动
	 */
	public boolean isDiscountAcitvity() {
		// The constant comes first in equals, so a null fid gives false.
		return "-1".equals(fid);
	}


}
