package com.rm.bus100.entity.request;

/**
 * 退票手续费/退票
 */
public class RefundFeeRequestBean extends BaseRequestBean {
    public String mId;//用户编号
    public String orderId;//订单编号
    public String seatNo;//座位编号
    public int currentPage;//当前页签(服务器原样返回)
}
