/*
 * Response that carries the member's history lines as HistoryInfo items.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.HistoryInfo;

import java.util.List;

/**
 * 历史线路
 */
public class HistoryCityResponseBean extends BaseResponseBean {
    public List<HistoryInfo> data;// 历史线路
}
