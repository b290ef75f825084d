package com.rm.bus100.entity.response;

/**
 * 放弃抢票订单
 */
public class GiveUpOrderResponseBean extends BaseResponseBean {
}
