package com.rm.bus100.entity.request;

/**
 * 查询班次
 */
public class BusShiftRequestBean extends BaseRequestBean {
    public String cityId;//联网城市编号
    public String cityName;//城市名称
    public String sendDate;//发车日期
    public String pageNo;//当前页码
    public String pageSize;//每页条数
    public String portName;//到达站名称
    public String stationIds;//出发车站编号(多个逗号分隔)
    public String sendTimes;//发车时段
    public String companyNames;//运输公司名称
    public String brandId;//品牌编号
    public String isExpressway;//是否高速
    public String showRemainOnly;//只显示有票班次
}
