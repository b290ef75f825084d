package com.rm.bus100.entity.request;

/**
 * Unlike the other member requests, mId is not read from the stored preferences here, so the
 * caller must set it.
 */
public class SubmitOrderRequestBean extends BaseRequestBean {

    public String mId;//会员编号
    public String cityId;// 联网城市编号
    public String shiftId;// 班次序号
    public String mobile;// 手机号码
    public String name;// 乘客姓名
    public String ticketPassword;// 取票密码
    public String smsFlag;//短信提醒
    public String terminalType;
    public String passenger;// 乘车人编号
    public String payTypeName;

}
