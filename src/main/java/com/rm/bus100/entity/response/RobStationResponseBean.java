/*
 * Response that lists the stations selectable for rob tickets as RobStationInfo items.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.RobStationInfo;

import java.util.List;

/**
 * 抢票可选车站
 */
public class RobStationResponseBean extends BaseResponseBean {
    public List<RobStationInfo> endPortList;// 车站
}
