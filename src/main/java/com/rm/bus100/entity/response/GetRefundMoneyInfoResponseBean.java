/*
 * Refund fee breakdown in cents, held as longs, unlike the string fields of RefundFeeResponseBean.
 */
package com.rm.bus100.entity.response;

/**
 * 退票费用信息（单位：分）
 */
public class GetRefundMoneyInfoResponseBean extends BaseResponseBean {
    public long refundChargeFee;// 退票手续费
    public long refundDiscountFee;// 退还的优惠金额
}
