package com.rm.bus100.entity.request;

/**
 * 登录
 */
public class LoginRequestBean extends BaseRequestBean {
    public String loginName;//登录名
    public String password;//密码
    public String verifyCode;//验证码
}
