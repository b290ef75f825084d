/*
 * Holds supportTel; fromJo gives null for null input, otherwise it maps the JSON through JsonUtil.
 */
package com.rm.bus100.entity;

import com.rm.bus100.utils.JsonUtil;

import org.json.JSONObject;

public class TelCtrl extends BaseBean {
    public String supportTel;

    public static TelCtrl fromJo(JSONObject t) {
        return t == null ? null : JsonUtil.fromJson(t.toString(), TelCtrl.class);
    }
}
