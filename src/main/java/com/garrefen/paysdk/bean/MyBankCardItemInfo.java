package com.garrefen.paysdk.bean;

/**
 * 我的银行卡列表项: one card of MyBankCardInfo. cardType is not sent by the server: the list
 * screen sets it ("信用卡"/"储蓄卡") from the list the card is in.
 */
public class MyBankCardItemInfo {

	/** 绑卡主键id */
	private String bindingCardId;
	/** 绑卡渠道: "1" 工行, "2" 银联, "3" 建行 */
	private String bindChannel;
	/** 银行名称 */
	private String cardName;
	/** 卡号 (尾号, as the server shows it) */
	private String cardNo;
	/** 卡种类, 信用卡/储蓄卡 */
	private String cardType;

	public String getBindingCardId() {
		return bindingCardId;
	}

	public void setBindingCardId(String bindingCardId) {
		this.bindingCardId = bindingCardId;
	}

	public String getBindChannel() {
		return bindChannel;
	}

	public void setBindChannel(String bindChannel) {
		this.bindChannel = bindChannel;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
}
