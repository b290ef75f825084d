/*
 * Request body for adding a rider: it inherits the shared device and location fields, and the
 * constructor fills the member id from stored preferences.
 */
package com.rm.bus100.entity.request;

import com.rm.bus100.app.AppPrefs;

public class AddRiderRequestBean extends BaseRequestBean {
    public String mId;//用户编号
    public String mfCertNo;//证件号码
    public String mfCertType;//证件类型
    public String mfId;//乘车人编号
    public String mfMobile;//乘车人手机号码
    public String mfName;//乘车人姓名
    public String mfType;//乘车人类型
    public AddRiderRequestBean(){
        mId=AppPrefs.getInstance().getMId();
    }
}
