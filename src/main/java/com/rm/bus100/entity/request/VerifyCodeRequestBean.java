/*
 * Request for an SMS verification code sent to a mobile number, qualified by a type string.
 */
package com.rm.bus100.entity.request;

/**
 * 获取短信验证码
 */
public class VerifyCodeRequestBean extends BaseRequestBean {
    public String mobile;//手机号码
    public String type;//类型
}
