/*
 * Carries four pay channel switches as the server's raw strings, one field per channel. No method
 * here reads their meaning, so the "0" or "1" check is left to the code that uses them.
 */
package com.garrefen.paysdk.bean;

import java.io.Serializable;

/**
 * 支付方式开关, PayHome's "payControl": per channel "0" offers it and "1" hides it.
 */
public class PayControl implements Serializable {

	/**
	 * A fixed value keeps serialized copies readable as long as the field layout stays the same.
	 */
	private static final long serialVersionUID = 1L;

	/** 微信支付 */
	private String weixin;
	/** 支付宝支付 */
	private String alipay;
	/** 银联支付 */
	private String unionPay;
	/** 快捷支付 (银行卡) */
	private String quickPay;

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getAlipay() {
		return alipay;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public String getUnionPay() {
		return unionPay;
	}

	public void setUnionPay(String unionPay) {
		this.unionPay = unionPay;
	}

	public String getQuickPay() {
		return quickPay;
	}

	public void setQuickPay(String quickPay) {
		this.quickPay = quickPay;
	}
}
