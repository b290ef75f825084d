/*
 * Single-ticket refund fees in cents, kept as strings, unlike the longs of
 * GetRefundMoneyInfoResponseBean.
 */
package com.rm.bus100.entity.response;

/**
 * 单张退票费用（单位：分）
 */
public class RefundFeeResponseBean extends BaseResponseBean {
    public String refundChargeFee;// 退票手续费
    public String refundDiscountFee;// 优惠金额，空或"0"为未使用优惠券
}
