/*
 * Shift search response: the shifts, plus the departure stations and transport companies that come
 * back with them.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.entity.Company;
import com.rm.bus100.entity.StationInfo;

import java.util.List;

/**
 * 班次列表
 */
public class BusShiftListResponseBean extends BaseResponseBean {
    public List<BusShiftInfo> shiftList;// 班次
    public List<StationInfo> stationList;// 发车车站
    public List<Company> companyList;// 客运公司
}
