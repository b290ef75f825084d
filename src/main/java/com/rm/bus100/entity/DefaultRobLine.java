/*
 * Builds a line made of a start city id and name and an end port name from JSON; fromJo returns
 * null for a null object, and missing keys become "".
 */
package com.rm.bus100.entity;

import org.json.JSONObject;

public class DefaultRobLine extends BaseBean {

    public String startCityId;
    public String startCityName;
    public String endPortName;

    public static DefaultRobLine fromJo(JSONObject jo) {
        DefaultRobLine t = null;
        if (jo != null) {
            t = new DefaultRobLine();

            t.startCityId = jo.optString("startCityId");
            t.startCityName = jo.optString("startCityName");
            t.endPortName = jo.optString("endPortName");
        }
        return t;
    }

}
