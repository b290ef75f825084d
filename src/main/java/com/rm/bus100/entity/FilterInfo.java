package com.rm.bus100.entity;

/**
 * 班次筛选条件
 * <p>
 * Starts unrestricted, the same state the filter panel's reset button sets: "" for the station,
 * time and company choices and "0" for the expressway and remaining-seats switches (the value
 * their listeners store for the checked state). Multiple choices are joined by commas.
 */
public class FilterInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String stationIds = "";// 出发站点Id
    private String sendTime = "";// 发车时间段
    private String companyName = "";// 客运公司
    private String isExpressway = "0";// 高速开关
    private String showRemainOnly = "0";// 余票开关

    public String getStationIds() {
        return stationIds;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getIsExpressway() {
        return isExpressway;
    }

    public String getShowRemainOnly() {
        return showRemainOnly;
    }

    public void setStationIds(String stationIds) {
        this.stationIds = stationIds;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setIsExpressway(String isExpressway) {
        this.isExpressway = isExpressway;
    }

    public void setShowRemainOnly(String showRemainOnly) {
        this.showRemainOnly = showRemainOnly;
    }

}
