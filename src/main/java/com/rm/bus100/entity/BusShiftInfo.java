/*
 * Holds one bus departure as string fields. These are filled either from a JSON object by the
 * second constructor or one by one through setters. Numbers and yes/no values stay raw strings.
 * The *Str getters and isFlow turn them into display text or booleans, and getStationName shortens
 * long names for one layout. The port list, station coordinates, contact details and isShowPorts
 * are not read from JSON; they come only through their setters.
 */
package com.rm.bus100.entity;

import com.rm.bus100.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class BusShiftInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String cityId; // 区域Id
    private String cityName;// 区域名称
    private String shiftId; // 班次Id
    private String stationId; // 站点Id
    private String stationName; // 站点名称
    private String isTakeForPassword; // 是否取票密码
    private String maxSellNum; // 超卖上限票数
    private String shiftNum; // 班次号
    private String sendDate; // 发班日期
    private String sendTime; // 发班时间
    private String busType;// 汽车类型
    private String isFlow; // "1" 表示流水班
    private String leftSeatNum;// 剩余票数
    private String lineId; // 路线ID
    private String lineName; // 路线名称
    private String kilometer;// 公里
    private String approvePrice;// 市场价
    private String price;// 价格
    private String portId; // 终点ID
    private String portName; // 终点站
    private String companyName; //公司名称
    private String portStationCode;// 如果是联运则取
    private String runTime; // 运行时间
    private String isExpressway; // 是否是高速路 1=是
    /**
     * Not set by the JSON constructor; stays null until setPortList is called.
     */
    private List<PortInfo> portList;
    // 供应商Id
    private String providerId;

    // 站点经纬度
    private String stationLat;
    /**
     * Coordinates are kept as strings; nothing here parses them or checks their range.
     */
    private String stationLon;
    private String stationTel;
    private String stationAddr;
    //是否显示途经站列表
    private boolean isShowPorts;
    
    
	/**
	 * Leaves every field null and isShowPorts false; the fields are then filled through setters.
	 */
	public BusShiftInfo() {
		super();
	}
	
	 /**
	  * json must not be null. optString yields "" for a missing key and the text form of a number,
	  * so a numeric price 25 is stored as "25".
	  */
	 public BusShiftInfo(JSONObject json) {
		super();
		this.shiftId = json.optString("shiftId");
		this.cityId = json.optString("cityId");
		this.cityName = json.optString("cityName");
		this.stationId = json.optString("stationId");
		this.stationName =  json.optString("stationName");
		this.isTakeForPassword =  json.optString("isTakeForPassword");
		this.maxSellNum =  json.optString("maxSellNum");
		this.shiftNum =  json.optString("shiftNum");
		this.sendDate =  json.optString("sendDate");
		this.sendTime =  json.optString("sendTime");
		this.busType =  json.optString("busType");
		this.isFlow =  json.optString("isFlow");
		// leftSeatNum and maxSellNum are stored as text and are not compared with each other here.
		this.leftSeatNum =  json.optString("leftSeatNum");
		this.lineId =  json.optString("lineId");
		this.lineName =  json.optString("lineName");
		this.kilometer =  json.optString("kilometer");
		this.approvePrice =  json.optString("approvePrice");
		// price and approvePrice stay text; nothing in this class converts or compares them.
		this.price =  json.optString("price");
		this.portId =  json.optString("portId");
		this.portName =  json.optString("portName");
		this.companyName =  json.optString("companyName");
		this.portStationCode =  json.optString("portStationCode");
		this.runTime =  json.optString("runTime");
		this.isExpressway =  json.optString("isExpressway");
		this.providerId =  json.optString("providerId");
	}
	public String getApprovePrice() {
        return approvePrice;
    }

    public String getBusType() {
        return busType;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
    
    public String getCompanyName() {
        return companyName;
    }

    public String getExpresswayStr() {
        // Only the exact string "1" gives "(高速)". An empty value or any other value gives "".
        return StringUtils.isEmpty(isExpressway) ? "" : "1".equals(isExpressway) ? "(高速)" : "";
    }

    public String getIsExpressway() {
        return isExpressway;
    }

    public String getIsFlow() {

        return isFlow;
    }

    public String getIsTakeForPassword() {
        return isTakeForPassword;
    }

    public String getKilometer() {
        return kilometer;
    }

    public String getKilometerStr() {
    	// Appends the unit, so "120" becomes "120KM". An empty value or "0" gives "", so no
    	// distance is shown. Only the exact "0" is dropped, so "0.0" still gives "0.0KM".
    	return StringUtils.isEmpty(kilometer) ? "" : "0".equals(kilometer) ? "" : kilometer + "KM";
    }

    public String getLeftSeatNum() {
        return leftSeatNum;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getMaxSellNum() {
        return maxSellNum;
    }

    public String getPortId() {
        return portId;
    }

	/**
	 * Returns the stored list itself, or null if setPortList was never called.
	 */
	public List<PortInfo> getPortList() {
		return portList;
	}

	public String getPortName() {
        return portName;
    }

    public String getPortStationCode() {
        return portStationCode;
    }

    public String getPrice() {
        return price;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getRunTime() {
        return runTime;
    }
    
    public String getRunTimeStr() {
        // Appends 分, so "90" becomes "90分". An empty value or "0" gives "".
        return StringUtils.isEmpty(runTime) ? "" : "0".equals(runTime) ? "" : runTime + "分";
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getShiftId() {
        return shiftId;
    }

    public String getShiftNum() {
        return shiftNum;
    }

    public String getStationAddr() {
		return stationAddr;
	}

    public String getStationId() {
        return stationId;
    }

    public String getStationLat() {
        return stationLat;
    }

    public String getStationLon() {
        return stationLon;
    }

    /**
     * With true, names longer than 12 characters are cut to 10 plus "...", so a 15-character name
     * becomes 13 characters; names of 12 or fewer pass unchanged. With false, both branches return
     * stationName, so the name comes back unchanged at any length.
     */
    public String getStationName(boolean isOwnUpcomingBus) {
    	return isOwnUpcomingBus ? 
    			(StringUtils.isEmpty(stationName) || stationName.length() <= 12 ? stationName : stationName.substring(0, 10) + "..."
    					) : 
    						(StringUtils.isEmpty(stationName) || stationName.length() <= 9 ? stationName : stationName);
    }

    public String getStationTel() {
        return stationTel;
    }

    public boolean isFlow() {
        // "1".equals is null-safe, so the result is true only for exactly "1" and false for an
        // empty, null or any other value.
        return !StringUtils.isEmpty(isFlow) && "1".equals(isFlow);
    }

	/**
	 * Plain flag stored by setShowPorts. It defaults to false and is never set from JSON.
	 */
	public boolean isShowPorts() {
		return isShowPorts;
	}

	public void setApprovePrice(String approvePrice) {
        this.approvePrice = approvePrice;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setIsExpressway(String isExpressway) {
        this.isExpressway = isExpressway;
    }

    public void setIsFlow(String isFlow) {
        this.isFlow = isFlow;
    }

    public void setIsTakeForPassword(String isTakeForPassword) {
        this.isTakeForPassword = isTakeForPassword;
    }

    /**
     * Feeds getKilometerStr, which hides "0" and empty values.
     */
    public void setKilometer(String kilometer) {
        this.kilometer = kilometer;
    }

    public void setLeftSeatNum(String leftSeatNum) {
        this.leftSeatNum = leftSeatNum;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setMaxSellNum(String maxSellNum) {
        this.maxSellNum = maxSellNum;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

	/**
	 * Stores the caller's list reference as given, so later changes to that list show through
	 * getPortList.
	 */
	public void setPortList(List<PortInfo> portList) {
		this.portList = portList;
	}

	public void setPortName(String portName) {
        this.portName = portName;
    }

    public void setPortStationCode(String portStationCode) {
        this.portStationCode = portStationCode;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    /**
     * Feeds getRunTimeStr, where "0" means no run time is shown.
     */
    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public void setShiftNum(String shiftNum) {
        this.shiftNum = shiftNum;
    }

    public void setShowPorts(boolean isShowPorts) {
		this.isShowPorts = isShowPorts;
	}

    public void setStationAddr(String stationAddr) {
		this.stationAddr = stationAddr;
	}

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    /**
     * Accepts any string; no format or range check is made.
     */
    public void setStationLat(String stationLat) {
        this.stationLat = stationLat;
    }

    public void setStationLon(String stationLon) {
        this.stationLon = stationLon;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationTel(String stationTel) {
        this.stationTel = stationTel;
    }

	/**
	 * Lists every field, including isShowPorts. portList prints through its own toString, or as
	 * null when unset.
	 */
	@Override
	public String toString() {
		return "BusShiftInfo [shiftId=" + shiftId + 
				", stationId=" + stationId + 
				", cityId=" + cityId + 
				", cityName=" + cityName
				+ ", stationName=" + stationName + 
				", isTakeForPassword=" + isTakeForPassword + 
				", maxSellNum=" + maxSellNum + 
				", shiftNum=" + shiftNum + 
				", sendDate=" + sendDate +
				", sendTime=" + sendTime + 
				", busType=" + busType + 
				", isFlow=" + isFlow + 
				", leftSeatNum=" + leftSeatNum + 
				", lineId=" + lineId + 
				", lineName=" + lineName + 
				", kilometer=" + kilometer + 
				", approvePrice=" + approvePrice 
				+ ", price=" + price + 
				", portId=" + portId + 
				", portName=" + portName 
				+ ", companyName=" + companyName 
				+ ", portStationCode=" + portStationCode 
				+ ", runTime=" + runTime + 
				", isExpressway="+ isExpressway+
				", portList=" + portList +
				", providerId=" + providerId + 
				", stationLat=" + stationLat + 
				", stationLon=" + stationLon + 
				", stationTel=" + stationTel + 
				", stationAddr=" + stationAddr +
				", isShowPorts="+isShowPorts+"]";
	}
    
}
