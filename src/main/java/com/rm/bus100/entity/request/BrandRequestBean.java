/*
 * Paged brand-list request: the caller sets isFocus, pageNo and pageSize as strings, and the
 * constructor fills mId from stored preferences.
 */
package com.rm.bus100.entity.request;

import com.rm.bus100.app.AppPrefs;

public class BrandRequestBean extends BaseRequestBean {

    public String mId;//用户编号
    public String isFocus;//是否已关注
    public String pageNo;//当前页码
    public String pageSize;//每页条数
    public BrandRequestBean(){
        mId=AppPrefs.getInstance().getMId();
    }
}
