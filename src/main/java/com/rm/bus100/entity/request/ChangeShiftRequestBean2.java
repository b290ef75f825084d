package com.rm.bus100.entity.request;

/**
 * 变更班次
 * 
 */
public class ChangeShiftRequestBean2 extends BaseRequestBean {
    /**
     * No constructor fills these fields, so the caller sets every one of them. Only the inherited
     * base fields are filled automatically.
     */
    public String orderId;// 订单编号
    public String shiftNum;// 班次号
    public String subOrderId;// 子订单编号
    public String sendTime;//发车时间
    public String sendDate;//发车日期
    public String seatNos;//座位编号
}
