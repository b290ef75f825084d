package com.rm.bus100.entity.request;

/**
 * 优惠券列表
 */
public class DiscountRequestBean extends BaseRequestBean {
    public String type;//类型
    public String phone;//手机号码
    public String cityId;//联网城市编号
    public String cityName;//城市名称
    public String stationId;//出发车站编号
    public String stationName;//出发车站名称
    public String portName;//到达站名称
    public String sendTime;//发车时间
    public String sendDate;//发车日期
    public String shiftNum;//班次号
    public String price;//票价
}
