/*
 * Holds the price of one ticket type, read from the JSON keys tckTypeId, tckTypeName and price.
 * Missing keys become "" through optString, while the no-arg constructor leaves all three fields
 * null.
 */
package com.rm.bus100.entity;

import org.json.JSONObject;

public class PriceInfo extends BaseBean {

    private String tckTypeId;

    private String tckTypeName;

    private String price;

    public PriceInfo() {
    }

    /**
     * jo must be non-null; a null argument throws NullPointerException at the first optString
     * call.
     */
    public PriceInfo(JSONObject jo) {
        tckTypeId = jo.optString("tckTypeId");
        tckTypeName = jo.optString("tckTypeName");
        price = jo.optString("price");
    }

    public String getPrice() {
        return price;
    }

    public String getTckTypeId() {
        return tckTypeId;
    }

    public String getTckTypeName() {
        return tckTypeName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTckTypeId(String tckTypeId) {
        this.tckTypeId = tckTypeId;
    }

    public void setTckTypeName(String tckTypeName) {
        this.tckTypeName = tckTypeName;
    }

    @Override
    public String toString() {
        return "PriceInfo [tckTypeId=" + tckTypeId + ", tckTypeName="
                + tckTypeName + ", price=" + price + "]";
    }

}
