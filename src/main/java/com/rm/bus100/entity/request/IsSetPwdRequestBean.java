/*
 * Asks whether the account of this mobile has a password set.
 */
package com.rm.bus100.entity.request;

/**
 * 判断是否设置密码
 */
public class IsSetPwdRequestBean extends BaseRequestBean {
    public String mobile;//手机号码
    public String terminalType;//终端类型
}
