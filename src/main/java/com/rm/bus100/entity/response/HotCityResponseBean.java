/*
 * Response that lists the hot departure cities as HotCity items.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.HotCity;

import java.util.List;

/**
 * 热门出发城市
 */
public class HotCityResponseBean extends BaseResponseBean {
    public List<HotCity> hotCitys;// 热门城市
}
