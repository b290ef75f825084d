package com.rm.bus100.entity;

/**
 * 热门出发城市
 * <p>
 * An entry of the hot start-city grid, filled by Gson from the hot-city reply. The entry is a
 * county-level start place like the ones in the county list, so its city id and name are the
 * county's.
 */
public class HotCity extends BaseBean {

    public String countyId;// 县编号
    public String countyName;// 县名

    public String getCityId() {
        return countyId;
    }

    public String getCityName() {
        return countyName;
    }

}
