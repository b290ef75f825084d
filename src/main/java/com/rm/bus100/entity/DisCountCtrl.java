/*
 * Holds the showDiscount switch; fromJo returns null for null input, otherwise it maps the JSON
 * text onto this class through JsonUtil.
 */
package com.rm.bus100.entity;

import com.rm.bus100.utils.JsonUtil;

import org.json.JSONObject;

public class DisCountCtrl extends BaseBean {

    public String showDiscount;// 是否显示优惠券

    public static DisCountCtrl fromJo(JSONObject t) {
        return t == null ? null : JsonUtil
                .fromJson(t.toString(), DisCountCtrl.class);
    }
}
