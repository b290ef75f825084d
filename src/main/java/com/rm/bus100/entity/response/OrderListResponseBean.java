/*
 * Paged order-list response: the paging values arrive as strings, and orderList holds one bean per
 * order.
 */
package com.rm.bus100.entity.response;

import java.util.List;

/**
 * 查询订单
 * 
 */
public class OrderListResponseBean extends BaseResponseBean {
    public String total;// 总页数
    public String pageCount;// 每页条数
    public String pageNo;// 页码
    public List<OrderInfoResponseBean> orderList;// 列表
}
