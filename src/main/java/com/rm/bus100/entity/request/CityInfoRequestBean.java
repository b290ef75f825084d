/*
 * Sends the located city's name to find the matching start city.
 */
package com.rm.bus100.entity.request;

/**
 * 根据定位城市查询出发城市
 */
public class CityInfoRequestBean extends BaseRequestBean {
    public String cityName;//城市名称
}
