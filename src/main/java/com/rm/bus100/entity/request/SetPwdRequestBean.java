/*
 * Activation request that carries the mobile number and the initial password to set.
 */
package com.rm.bus100.entity.request;

/**
 * 激活用户(设置初始密码)
 */
public class SetPwdRequestBean extends BaseRequestBean {
    public String mobile;//手机号码
    public String password;//密码
}
