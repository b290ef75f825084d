package com.rm.bus100.entity.request;

/**
 * 修改手机号
 */
public class ChangePhoneRequestBean extends BaseRequestBean {
    public String mId;//用户编号
    public String mobile;//手机号码
    public String verifyCode;//验证码
    public String pwd;//登录密码
}
