package com.rm.bus100.entity.request;

/**
 * 查询可改签班次
 */
public class ChangeShiftRequestBean extends BaseRequestBean {
    public String orderId;//订单编号
    public String subOrderId;//子订单编号
    public String sendDate;//发车日期
    public String seatNo;//座位编号
    public String sendTimes;//发车时段
    public String companyNames;//运输公司名称
    public String isExpressway;//是否高速
    public String showRemainOnly;//只显示有票班次
}
