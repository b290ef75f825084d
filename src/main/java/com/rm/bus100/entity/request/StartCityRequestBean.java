/*
 * Start-city request: provinceId is read from stored preferences at construction and can be
 * overwritten, and the caller sets brandId.
 */
package com.rm.bus100.entity.request;

import com.rm.bus100.app.AppPrefs;

public class StartCityRequestBean extends BaseRequestBean {
    public String provinceId;//省份
    public String brandId;//品牌编号
    public StartCityRequestBean(){
        provinceId= AppPrefs.getInstance().getProvinceId();
    }
}
