/*
 * Rider request carrying only the member id, taken from stored preferences at construction.
 */
package com.rm.bus100.entity.request;

import com.rm.bus100.app.AppPrefs;

public class RiderRequestBean extends BaseRequestBean {
    public String mId;//用户编号
    public RiderRequestBean(){
        mId=AppPrefs.getInstance().getMId();
    }
}
