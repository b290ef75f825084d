package com.rm.bus100.entity.request;

/**
 * 修改密码
 */
public class ModifyPwdRequestBean extends BaseRequestBean {
    public String mId;//用户编号
    public String oldPassword;//旧密码
    public String newPassword;//新密码
}
