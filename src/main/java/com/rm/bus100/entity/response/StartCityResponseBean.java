/*
 * Departure-city response, grouped by province, with each ProvinceInfo holding its cities.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.ProvinceInfo;

import java.util.List;

/**
 * 出发城市
 */
public class StartCityResponseBean extends BaseResponseBean {
    public List<ProvinceInfo> provinceList;// 省份及其城市
}
