/*
 * Answer to whether a password is set; flag is a string compared against "1", not a boolean.
 */
package com.rm.bus100.entity.response;

/**
 * 是否已设置密码
 */
public class IsSetPwdResponseBean extends BaseResponseBean {
    public String flag;// "1"为未设置密码
}
