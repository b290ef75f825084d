/*
 * Request for the detail of one order, identified only by its order number.
 */
package com.rm.bus100.entity.request;

/**
 * 订单详情
 */
public class OrderInfoRequestBean extends BaseRequestBean {
    public String orderId;//订单编号
}
