package com.rm.bus100.entity;

import java.util.List;

/**
 * 省份信息
 * <p>
 * One province of the start-city reply (Gson), with its cities; each city holds its counties.
 */
public class ProvinceInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String provinceId;// 省份编号
    private String provinceName;// 省份名称
    private List<CityInfo> cityList;// 省内城市

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public List<CityInfo> getCityList() {
        return cityList;
    }

}
