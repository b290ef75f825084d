/*
 * Names a member's order and, comma-joined, the seats it concerns.
 */
package com.rm.bus100.entity.request;

/**
 * 退票信息/订单详情
 */
public class GetRefundInfoRequestBean extends BaseRequestBean {
    public String mId;//用户编号
    public String orderId;//订单编号
    public String seatNos;//座位编号(多个逗号分隔)
}
