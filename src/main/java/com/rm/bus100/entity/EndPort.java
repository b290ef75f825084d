/*
 * Holds one destination stop row in an indexed list, with its name, price, send count and starting
 * station. type tells section headers from items and starts at -1, which matches neither constant.
 */
package com.rm.bus100.entity;

import com.rm.bus100.utils.StringUtils;

import java.util.Locale;

public class EndPort extends BaseBean {

    public static final int SECTION = 1;// 章节头部
    public static final int ITEM = 0;// 地点item

    public int type = -1;// 1：章节头部;0:地点item
    public String id;
    public String portName;// 站点名称
    public String price;// 价格
    public String sendTimes;// 送车次数
    public String startStationName;// 始发站点名
    public String pinyinPrefix;
    public String pinyin;

    public String getIndexString() {
        String p = "#";
        if (!StringUtils.isEmpty(pinyinPrefix)) {
            // Upper-cases the whole prefix before taking its first character, so "sh" gives "S";
            // an empty or null prefix gives "#".
            p = pinyinPrefix.toUpperCase(Locale.getDefault()).substring(0, 1);
        }
        return p;
    }
}
