/*
 * Order submission answer: the new order number, plus an existing unpaid order carried as a full
 * OrderInfoResponseBean.
 */
package com.rm.bus100.entity.response;

/**
 * 提交订单
 */
public class SubmitOrderResponseBean extends BaseResponseBean {
    public String orderId;// 订单编号
    public OrderInfoResponseBean order;// 已有的未支付订单
}
