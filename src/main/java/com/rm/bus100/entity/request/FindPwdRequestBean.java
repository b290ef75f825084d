package com.rm.bus100.entity.request;

/**
 * 找回密码
 */
public class FindPwdRequestBean extends BaseRequestBean {
    public String mobile;//手机号码
    public String newPassword;//新密码
    public String verifyCode;//验证码
}
