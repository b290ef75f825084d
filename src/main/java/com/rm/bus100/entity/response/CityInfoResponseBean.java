/*
 * Response to a location lookup, holding the departure city it resolves to.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.CityInfo;

/**
 * 根据定位获取出发城市
 */
public class CityInfoResponseBean extends BaseResponseBean {
    public CityInfo city;// 当前城市
}
