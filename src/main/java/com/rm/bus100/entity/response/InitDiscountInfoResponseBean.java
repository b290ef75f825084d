/*
 * Response that carries the coupon switch entries as InitDiscountInfo items.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.InitDiscountInfo;

import java.util.List;

/**
 * 优惠券开关
 */
public class InitDiscountInfoResponseBean extends BaseResponseBean {
    public List<InitDiscountInfo> data;// 开关信息
}
