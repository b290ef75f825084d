package com.rm.bus100.entity;

/**
 * 出发站点
 * <p>
 * One departure station of a shift list reply (Gson), offered in the station filter.
 */
public class StationInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String stationId;// 站点编号
    private String stationName;// 站点名称

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

}
