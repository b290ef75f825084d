/*
 * Rob-ticket list response: three Notice texts (reminder, agreement, presale note) plus the rob
 * orders as OrderInfoResponseBean items.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.Notice;

import java.util.List;

/**
 * 抢票列表
 */
public class RobListResponseBean extends BaseResponseBean {
    public Notice remind;// 温馨提示
    public Notice protocol;// 抢票协议
    public Notice embedContent;// 预售说明
    public List<OrderInfoResponseBean> orderList;// 抢票订单
}
