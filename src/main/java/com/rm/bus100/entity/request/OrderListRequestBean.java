package com.rm.bus100.entity.request;

/**
 * 订单列表
 */
public class OrderListRequestBean extends BaseRequestBean {
    public String mId;//用户编号
    public String pageNo;//当前页码
    public String pageSize;//每页条数
    public String orderState;//订单状态
    public String orderDateStart;//下单开始日期
    public String orderDateEnd;//下单结束日期
    public int currentPage;//当前页签(服务器原样返回)
}
