/*
 * Holds one county returned by the server: its id, name, pinyin spellings, station count and
 * minimum and maximum booking days, all as strings. The JSON constructor fills every field through
 * optString, so missing keys become "". The type field, with SECTION and ITEM, lets one list mix
 * header rows and county rows, and getIndexString gives the letter used to group them.
 */
package com.rm.bus100.entity;

import com.rm.bus100.utils.StringUtils;

import java.util.Locale;

import org.json.JSONObject;

public class CountyInfo extends BaseBean {

    public static final int SECTION = 1;
    public static final int ITEM = 0;
    /**
     * Defaults to 0, which equals ITEM, so a county counts as an item row unless type is set to
     * SECTION.
     */
    public int type;
    private String countyId;//县编号
    private String countyName;//县名
    private String pinyinPrefix;//县拼音首字母
    private String pinyin;//县拼音
    private String staCount;//站总数
    private String maxBookDays;//最大预订天数
    private String minBookDays;//最小预订天数

    public CountyInfo() {

    }

    public CountyInfo(JSONObject jo) {

        countyId = jo.optString("countyId");
        countyName = jo.optString("countyName");
        pinyinPrefix = jo.optString("pinyinPrefix");
        pinyin = jo.optString("pinyin");
        staCount = jo.optString("staCount");
        maxBookDays = jo.optString("maxBookDays");
        minBookDays = jo.optString("minBookDays");

    }

    public String getCountyId() {
        return countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getIndexString() {
        String p = "#";
        if (!StringUtils.isEmpty(pinyinPrefix)) {
            // Takes the first character of pinyinPrefix and upper-cases it with the default
            // locale, so "bj" gives "B"; a null or empty prefix leaves "#".
            p = pinyinPrefix.substring(0, 1).toUpperCase(Locale.getDefault());
        }
        return p;
    }

    public String getMaxBookDays() {
        return maxBookDays;
    }

    public String getMinBookDays() {
        return minBookDays;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPinyinPrefix() {
        return pinyinPrefix;
    }

    public String getStaCount() {
        return staCount;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setMaxBookDays(String maxBookDays) {
        this.maxBookDays = maxBookDays;
    }

    public void setMinBookDays(String minBookDays) {
        this.minBookDays = minBookDays;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPinyinPrefix(String pinyinPrefix) {
        this.pinyinPrefix = pinyinPrefix;
    }

    public void setStaCount(String staCount) {
        this.staCount = staCount;
    }

}
