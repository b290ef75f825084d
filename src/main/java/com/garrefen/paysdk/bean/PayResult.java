package com.garrefen.paysdk.bean;

import java.io.Serializable;

/**
 * 支付结果, as the pay server reports it (S034 查询支付结果, S040 发起支付). The client only shows
 * it: "code" is the server's verdict ("0" 支付成功, "1" 失败, "2" 未支付/已取消). The screens add
 * the order number, the amount they displayed and the card channel before passing it on by intent.
 */
public class PayResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 支付状态码 */
	private String code;
	/** 支付方式 (渠道), shown through BankCards.getBankName */
	private String payType;
	/** 支付时间 */
	private String payTime;
	/** 订单号 */
	private String orderNo;
	/** 实付金额 as the screen showed it */
	private String pay_actual;
	/** 支付渠道 of the card used */
	private String payChannel;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPay_actual() {
		return pay_actual;
	}

	public void setPay_actual(String pay_actual) {
		this.pay_actual = pay_actual;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}
}
