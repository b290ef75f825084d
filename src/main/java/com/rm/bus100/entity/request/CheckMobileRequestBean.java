/*
 * Carries the mobile number whose registration is checked.
 */
package com.rm.bus100.entity.request;

/**
 * 校验手机号是否已注册
 */
public class CheckMobileRequestBean extends BaseRequestBean {
    public String mobile;//手机号码
}
