package com.garrefen.paysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收银台信息 (S030): the order to pay, its amounts, the enabled pay channels, the card bound for
 * quick pay and the card activities. Serializable, since the web pay screens get it by intent.
 */
public class PayHome implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 订单号 */
	private String orderNo;
	/** 订单总价 */
	private String orderAmt;
	/** 应付金额 (without a card activity) */
	private String settleAmt;
	/** 优惠券金额, null when the order has no coupon */
	private String couponAmt;
	/** 订单剩余支付时间, in milliseconds; null when there is no limit */
	private String orderTimeout;
	/** 出发时间描述 */
	private String startDesc;
	/** 车票信息 (行程) */
	private String destination;
	/** 车票张数 */
	private String count;
	/** 支付方式开关 */
	private PayControl payControl;
	/** 已绑定的银行卡; an empty object (no bindChannel) when none is bound */
	private CardBindInfo binding;
	/** 银行卡活动, empty when there are none */
	private List<CardAboutInfo> activities;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	public String getSettleAmt() {
		return settleAmt;
	}

	public void setSettleAmt(String settleAmt) {
		this.settleAmt = settleAmt;
	}

	public String getCouponAmt() {
		return couponAmt;
	}

	public void setCouponAmt(String couponAmt) {
		this.couponAmt = couponAmt;
	}

	public String getOrderTimeout() {
		return orderTimeout;
	}

	public void setOrderTimeout(String orderTimeout) {
		this.orderTimeout = orderTimeout;
	}

	public String getStartDesc() {
		return startDesc;
	}

	public void setStartDesc(String startDesc) {
		this.startDesc = startDesc;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public PayControl getPayControl() {
		return payControl;
	}

	public void setPayControl(PayControl payControl) {
		this.payControl = payControl;
	}

	public CardBindInfo getBinding() {
		return binding;
	}

	public void setBinding(CardBindInfo binding) {
		this.binding = binding;
	}

	public List<CardAboutInfo> getActivities() {
		return activities;
	}

	public void setActivities(List<CardAboutInfo> activities) {
		this.activities = activities;
	}
}
