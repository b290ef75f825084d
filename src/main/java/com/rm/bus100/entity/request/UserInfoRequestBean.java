/*
 * User-info request carrying the member id, read from stored preferences at construction.
 */
package com.rm.bus100.entity.request;

import com.rm.bus100.app.AppPrefs;

public class UserInfoRequestBean extends BaseRequestBean {
    public String mId;//用户编号
    public UserInfoRequestBean(){
        mId=AppPrefs.getInstance().getMId();
    }
}
