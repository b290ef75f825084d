/*
 * Rebooking response: the shifts a ticket can change to and their transport companies; unlike the
 * plain shift list, it has no station list.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.entity.Company;

import java.util.List;

/**
 * 可改签班次列表
 */
public class ChangeBusShiftListResponseBean extends BaseResponseBean {
    public List<BusShiftInfo> shiftList;// 班次
    public List<Company> companyList;// 客运公司
}
