package com.rm.bus100.entity.response;

/**
 * 获取验证码，实体类
 * 
 */
public class VerifyCodeResponseBean extends BaseResponseBean {
}
