package com.rm.bus100.entity.response;

/**
 * 退票（也用作修改手机号、修改乘车人等只需成功与否的返回）
 */
public class RefundResponseBean extends BaseResponseBean {
}
