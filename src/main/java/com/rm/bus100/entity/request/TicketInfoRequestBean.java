/*
 * Request for the live data of one shift, keyed by networked city and shift number.
 */
package com.rm.bus100.entity.request;

/**
 * 班次实时数据
 */
public class TicketInfoRequestBean extends BaseRequestBean {
    public String cityId;//联网城市编号
    public String shiftId;//班次序号
}
