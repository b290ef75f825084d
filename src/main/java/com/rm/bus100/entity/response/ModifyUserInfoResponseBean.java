package com.rm.bus100.entity.response;

/**
 * 修改乘车人信息
 */
public class ModifyUserInfoResponseBean extends BaseResponseBean {
}
