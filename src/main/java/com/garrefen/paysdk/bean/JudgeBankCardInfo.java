package com.garrefen.paysdk.bean;

import java.io.Serializable;

/**
 * 银行卡判断结果 (S031 from the add-card screen): which channel the card number belongs to and
 * what the bind step needs. Serializable, since the card details screen gets it by intent.
 */
public class JudgeBankCardInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 卡号 */
	private String cardNo;
	/** 支付渠道: "1" 工行, "2" 银联, "3" 建行 */
	private String payChannel;
	/** 是否信用卡: "0" 信用卡, otherwise 储蓄卡 */
	private String isCredit;
	/** 银行卡状态: with channel "2", "1" means no authorization page is needed */
	private String cardState;
	/** 授权状态 */
	private String authState;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public String getIsCredit() {
		return isCredit;
	}

	public void setIsCredit(String isCredit) {
		this.isCredit = isCredit;
	}

	public String getCardState() {
		return cardState;
	}

	public void setCardState(String cardState) {
		this.cardState = cardState;
	}

	public String getAuthState() {
		return authState;
	}

	public void setAuthState(String authState) {
		this.authState = authState;
	}
}
