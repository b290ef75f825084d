/*
 * Request for one brand's details: the caller sets brandId, and mId is read from stored
 * preferences at construction.
 */
package com.rm.bus100.entity.request;

import com.rm.bus100.app.AppPrefs;

public class BrandDetailRequestBean extends BaseRequestBean {
    public String mId;//用户编号
    public String brandId;//品牌编号
    public BrandDetailRequestBean(){
        mId= AppPrefs.getInstance().getMId();
    }
}
