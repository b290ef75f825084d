/*
 * Maps a packaging channel tag to its channel code through a static table built once when the
 * class loads. getChannel looks the tag up and returns an empty string for any tag missing from
 * the table, including null, since a HashMap lookup accepts a null key.
 */
package com.rm.bus100.app;

import java.util.HashMap;

/**
 * 分发渠道打包类
 *
 */
public class Channel {

	/**
	 * getChannelMap fills this map during static initialisation, before any getChannel call can
	 * run.
	 */
	static HashMap<String, String> channelMap = getChannelMap();

	/**
	 * tipTag:84100_yingyongbao 返回对应渠道如：C10002
	 * 
	 * @param tipTag
	 * @return
	 */
	public static String getChannel(String tipTag) {
		// For example, the tag 84100_kaifa yields C10000, while an unknown tag yields an empty
		// string rather than null.
		return channelMap.containsKey(tipTag) ? channelMap.get(tipTag) : "";
	}

	/*************** 渠道标识对应的key ***************/

	private static HashMap<String, String> getChannelMap() {
		// Each tag maps to a distinct code; a repeated put with an existing tag would overwrite
		// the earlier code.
		HashMap<String, String> channelMap = new HashMap<String, String>();

		channelMap.put("84100_guanwang", "C10001");

		channelMap.put("84100_yingyongbao", "C10002");

		channelMap.put("84100_xiaomi", "C10003");

		channelMap.put("84100_360", "C10004");

		channelMap.put("84100_baidu", "C10005");

		channelMap.put("84100_wandoujia", "C10006");

		channelMap.put("84100_anzhi", "C10007");

		channelMap.put("84100_anzhuo", "C10008");

		channelMap.put("84100_leshangwang", "C10009");

		channelMap.put("84100_jifeng", "C10010");

		channelMap.put("84100_meizu", "C10011");

		channelMap.put("84100_oppo", "C10012");

		channelMap.put("84100_mumayi", "C10013");

		channelMap.put("84100_huawei", "C10014");

		channelMap.put("84100_yingyonghui", "C10015");

		channelMap.put("84100_liantong", "C10016");

		channelMap.put("84100_nduo", "C10017");

		channelMap.put("84100_ppzhoushou", "C10018");

		channelMap.put("84100_guangdiantong", "C10019");

		channelMap.put("84100_kaifa", "C10000");

		return channelMap;
	}
}
