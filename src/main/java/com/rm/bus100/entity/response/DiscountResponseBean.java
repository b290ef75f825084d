/*
 * Coupon list response; besides the coupons, it carries an address for the usage rules.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.Discount;

import java.util.List;

/**
 * 优惠券列表
 */
public class DiscountResponseBean extends BaseResponseBean {
    public List<Discount> data;// 优惠券
    public String discountremarks;// 使用规则地址
}
