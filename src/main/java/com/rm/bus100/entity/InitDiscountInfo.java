/*
 * Parses a single on flag from JSON; parse returns null for null input, and isUse is true only
 * when on is exactly "1".
 */
package com.rm.bus100.entity;

import org.json.JSONObject;

public class InitDiscountInfo extends BaseBean {

    public String on;

    public static InitDiscountInfo parse(JSONObject jo) {
        InitDiscountInfo sys = null;
        if (jo != null) {
            sys = new InitDiscountInfo();
            sys.on = jo.optString("on");
        }
        return sys;
    }

    public boolean isUse(){
        return "1".equals(on);
    }
}
