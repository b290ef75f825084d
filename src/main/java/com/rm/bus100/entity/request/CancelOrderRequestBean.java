package com.rm.bus100.entity.request;

/**
 * 取消订单
 */
public class CancelOrderRequestBean extends BaseRequestBean {
    public String mId;//用户编号
    public String orderId;//订单编号
    public String notes;//备注
    public int currentPage;//当前页签(服务器原样返回)
}
