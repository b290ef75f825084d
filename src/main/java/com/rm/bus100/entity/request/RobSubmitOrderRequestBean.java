package com.rm.bus100.entity.request;

/**
 * 提交抢票订单
 */
public class RobSubmitOrderRequestBean extends BaseRequestBean {
    public String mId;//用户编号
    public String mobile;//手机号码
    public String cityId;//联网城市编号
    public String startCityName;//出发城市名称
    public String startStationIds;//出发车站编号(多个逗号分隔)
    public String startStationNames;//出发车站名称(多个逗号分隔)
    public String endPortName;//到达站名称
    public String sendDate;//发车日期
    public String startSendTime;//最早发车时间
    public String endSendTime;//最晚发车时间
    public String price;//票价
    public String passenger;//乘车人(json)
    public String payTypeName;//支付方式
}
