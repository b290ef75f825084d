/*
 * Destination response: hot arrival stations as EndPort, and the full list grouped by initial
 * letter as EndPortNew.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.EndPort;
import com.rm.bus100.entity.EndPortNew;

import java.util.List;

/**
 * 目的城市
 */
public class EndCityNewResponseBean extends BaseResponseBean {
    public List<EndPort> hotEndPortList;// 热门到达站
    public List<EndPortNew> endPortList;// 按首字母分组的到达站
}
