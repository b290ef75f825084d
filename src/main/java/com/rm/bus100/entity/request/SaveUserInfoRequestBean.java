/*
 * Request for saving user details: the caller fills the name and certificate fields, and mId is
 * read from stored preferences at construction.
 */
package com.rm.bus100.entity.request;

import com.rm.bus100.app.AppPrefs;

public class SaveUserInfoRequestBean extends BaseRequestBean {
    public String mId;//用户编号
    public String proName;//用户姓名
    public String certType;//证件类型
    public String certNo;//证件号码

    public SaveUserInfoRequestBean(){
        mId=AppPrefs.getInstance().getMId();
    }
}
