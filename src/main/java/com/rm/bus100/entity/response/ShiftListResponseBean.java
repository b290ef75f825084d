/*
 * Response that lists the shifts belonging to an order, as BusShiftInfo items.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.BusShiftInfo;

import java.util.List;

/**
 * 订单对应的班次
 */
public class ShiftListResponseBean extends BaseResponseBean {
    public List<BusShiftInfo> shiftList;// 班次
}
