package com.rm.bus100.entity.request;

/**
 * 确认退票
 */
public class RefundAllRequestBean extends BaseRequestBean {
    public String mId;//用户编号
    public String orderId;//订单编号
    public String seatNos;//座位编号(多个逗号分隔)
}
