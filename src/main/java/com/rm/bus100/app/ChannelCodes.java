/*
 * Maps a build-channel name to a fixed channel code through a static table built once, when the
 * class is initialized. Lookups for unknown names return "".
 */
package com.rm.bus100.app;

import java.util.HashMap;

public class ChannelCodes {
    /**
     * Filled once by buildChannelMap; nothing in this class changes it afterward.
     */
    static HashMap<String, String> CHANNEL_CODES = buildChannelMap();

    public static String getChannelCode(String channel) {
        // An unknown name, or null, misses containsKey and yields "". For example, "84100_xiaomi"
        // returns "C10003".
        return CHANNEL_CODES.containsKey(channel) ? CHANNEL_CODES.get(channel) : "";
    }

    private static HashMap<String, String> buildChannelMap() {
        HashMap<String, String> channelCodes = new HashMap<>();

        channelCodes.put("84100_guanwang", "C10001");
        channelCodes.put("84100_yingyongbao", "C10002");
        channelCodes.put("84100_xiaomi", "C10003");
        channelCodes.put("84100_360", "C10004");
        channelCodes.put("84100_baidu", "C10005");
        channelCodes.put("84100_wandoujia", "C10006");
        channelCodes.put("84100_anzhi", "C10007");
        channelCodes.put("84100_anzhuo", "C10008");
        channelCodes.put("84100_leshangwang", "C10009");
        channelCodes.put("84100_jifeng", "C10010");
        channelCodes.put("84100_meizu", "C10011");
        channelCodes.put("84100_oppo", "C10012");
        channelCodes.put("84100_mumayi", "C10013");
        channelCodes.put("84100_huawei", "C10014");
        channelCodes.put("84100_yingyonghui", "C10015");
        channelCodes.put("84100_liantong", "C10016");
        channelCodes.put("84100_nduo", "C10017");
        channelCodes.put("84100_ppzhoushou", "C10018");
        channelCodes.put("84100_guangdiantong", "C10019");
        channelCodes.put("84100_weixina", "C10020");
        channelCodes.put("84100_xinxiliua", "C10021");
        channelCodes.put("84100_tengxuna", "C10022");
        channelCodes.put("84100_shanxi", "C10025");

        // The "84100_kaifa" channel maps to "C10000", the only code below the C10001 start of the
        // list above.
        channelCodes.put("84100_kaifa", "C10000");

        return channelCodes;
    }
}
