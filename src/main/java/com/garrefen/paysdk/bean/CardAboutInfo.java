package com.garrefen.paysdk.bean;

import java.io.Serializable;

/**
 * 银行卡活动: one entry of PayHome's "activities", a discount the server grants when the order is
 * paid through channel. The amounts are the server's, shown as they come.
 */
public class CardAboutInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 活动对应的支付渠道, compared with CardBindInfo.getBindChannel() */
	private String channel;
	/** 活动标题 */
	private String title;
	/** 优惠金额 */
	private String discount;
	/** 优惠后的应付金额 */
	private String settleAmt;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getSettleAmt() {
		return settleAmt;
	}

	public void setSettleAmt(String settleAmt) {
		this.settleAmt = settleAmt;
	}
}
