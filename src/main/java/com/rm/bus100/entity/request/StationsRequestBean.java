/*
 * Request for the rob-ticket departure stations of one city that lead to a given arrival station;
 * the constructor fills both fields, so the class has no no-argument constructor.
 */
package com.rm.bus100.entity.request;

/**
 * 抢票出发车站列表
 */
public class StationsRequestBean extends BaseRequestBean {
    public String cityId;//出发城市编号
    public String endPortName;//到达站名称
    public StationsRequestBean(String cityId, String endPortName){
        this.cityId=cityId;
        this.endPortName=endPortName;
    }
}
