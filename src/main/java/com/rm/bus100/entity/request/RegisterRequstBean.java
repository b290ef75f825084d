package com.rm.bus100.entity.request;

/**
 * 注册
 */
public class RegisterRequstBean extends BaseRequestBean {
    public String mobile;//手机号码
    public String password;//密码
    public String verifyCode;//验证码
}
