package com.rm.bus100.entity.response;

/**
 * 取消订单（也用作添加乘车人等只需成功与否的返回）
 */
public class CancelOrderResponseBean extends BaseResponseBean {
}
