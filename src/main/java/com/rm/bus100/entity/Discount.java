/*
 * Holds one coupon read from JSON: its texts, start and end times, amount, spending limit and
 * product restriction. parseArr turns a JSON array into a list by calling parseJO for each
 * element. The is* methods answer status questions from the parsed fields, and isOverDue hands the
 * end time to DateUtils.
 */
package com.rm.bus100.entity;

import com.rm.bus100.utils.DateUtils;
import com.rm.bus100.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Discount extends BaseBean {

    public String did;// 优惠券id
    public String aid;// 用户id
    public String title;// 优惠券标题
    public String text;// 优惠券简述
    public String phone;// 客服电话
    public String code;// 优惠券二维码
    public String starttime;// 优惠券开始时间
    public String endtime;// 优惠券结束时间
    public String endtimes;// 优惠券结束时间
    public int type;// 优惠券状态 1:生效
    public String money;// 优惠券面额
    public String limitedprice;// 限额

    public String fid;// -1:限制产品和线路
    public String produceType;// 优惠券的产品限制 HB:红包

    // 常数
    public static final int VALID = 1;

    /**
     * A null array gives null, not an empty list. An element that is not an object makes
     * getJSONObject throw, and the whole call then fails with JSONException.
     */
    public static List<Discount> parseArr(JSONArray jA) throws JSONException {
        List<Discount> result = null;
        if (jA != null) {
            result = new ArrayList<Discount>();
            Discount t = null;
            for (int i = 0; i < jA.length(); i++) {
                t = parseJO(jA.getJSONObject(i));
                result.add(t);
            }
        }
        return result;
    }

    public static Discount parseJO(JSONObject jA) {
        Discount d = null;
        if (jA != null) {
            d = new Discount();
            d.did = jA.optString("did");
            d.aid = jA.optString("aid");
            d.title = jA.optString("title");
            d.text = jA.optString("text");
            d.phone = jA.optString("phone");
            d.code = jA.optString("code");
            d.starttime = jA.optString("starttime");
            d.endtime = jA.optString("endtime");
            d.endtimes = jA.optString("endtimes");
            // optInt yields 0 when type is missing or not numeric, so such a coupon is not valid.
            d.type = jA.optInt("type");
            d.money = jA.optString("money");
            d.limitedprice = jA.optString("limitedprice");
            d.fid = jA.optString("fid");
            d.produceType = jA.optString("produceType");
            // optString 缺省时返回空串
            if (d.money != null && d.money.length() > 0) {
                // The amount is parsed as a double and truncated toward zero, so "10.50" becomes
                // "10" and "9.99" becomes "9"; a non-numeric amount throws NumberFormatException
                // out of parseJO.
                d.money = ((int) Double.parseDouble(d.money)) + "";
            }
        }
        return d;
    }

    /**
     * 活动优惠券
     */
    public boolean isActivity() {
        // Only the id "-1" marks an activity coupon; a null id gives false.
        return !StringUtils.isEmpty(this.did) && "-1".equals(this.did);
    }

    public boolean isDiscountAcitvity() {
        return "-1".equals(this.fid);
    }

    public boolean isHongBao() {
        return !StringUtils.isEmpty(produceType) && "HB".equals(produceType);
    }

    public boolean isOverDue() {
        // Checks endtime, not endtimes.
        return DateUtils.isExpired(endtime);
    }

    /**
     * 1:生效优惠券
     */
    public boolean isValid() {
        boolean isValid = false;
        // Only type 1 (VALID) gives true; every other value, including the 0 that a missing key
        // yields, gives false.
        switch (type) {
            case VALID:
                isValid = true;
                break;
        }
        return isValid;
    }
}
