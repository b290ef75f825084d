package com.rm.bus100.entity;

/**
 * 抢票出发站点
 * <p>
 * One departure station offered for a presell (rob) order, from the station reply (Gson).
 * sendTimes holds the station's departures for the line, one "HH:mm" or several joined by
 * commas; price is in fen. isSelected is the user's choice on the form and is not sent by the
 * server.
 */
public class RobStationInfo extends BaseBean {

	public String startStationId;// 出发站点编号
	public String startStationName;// 出发站点名称
	public String sendTimes;// 发车时间, 多个用","分隔
	public String price;// 票价(分)
	public boolean isSelected;// 是否选中

}
