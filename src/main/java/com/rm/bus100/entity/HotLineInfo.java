package com.rm.bus100.entity;

/**
 * 品牌热门线路
 * <p>
 * One hot line of a brand's detail reply (Gson): the start city (id and name) and the end port of
 * the line, what a shift search needs.
 */
public class HotLineInfo extends BaseBean {

    private String startId;// 出发城市编号
    private String startName;// 出发城市名称
    private String endName;// 到达站名称

    public String getStartId() {
        return startId;
    }

    public String getStartName() {
        return startName;
    }

    public String getEndName() {
        return endName;
    }

}
