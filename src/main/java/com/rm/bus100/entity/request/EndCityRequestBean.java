/*
 * Asks for the destination list of one networked start city.
 */
package com.rm.bus100.entity.request;

/**
 * 终点站列表
 */
public class EndCityRequestBean extends BaseRequestBean {
    public String cityId;//联网城市编号
}
