package com.garrefen.paysdk.bean;

import java.io.Serializable;

/**
 * 绑卡信息: one bound (or being bound) card, as the pay server sends it (S031, S033, S039 list
 * items, S041 and the "binding" of S030). The screens also build one locally for the other pay
 * channels. Serializable, since it travels in intents.
 */
public class CardBindInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 支付渠道: "1" 工行, "2" 银联, "3" 建行 (see ConstantValue); "0"/"1" for the other-pay entries */
	private String bindChannel;
	/** 绑卡主键id */
	private String bindingCardId;
	/** 银行名称 */
	private String cardName;
	/** 卡号 (as the server shows it) */
	private String cardNo;
	/** 银行卡状态: "1" means the card can go straight to verification */
	private String cardState;
	/** 预留手机号 */
	private String phone;
	/** 授权页面地址; null when no authorization step is needed */
	private String url;

	public String getBindChannel() {
		return bindChannel;
	}

	public void setBindChannel(String bindChannel) {
		this.bindChannel = bindChannel;
	}

	public String getBindingCardId() {
		return bindingCardId;
	}

	public void setBindingCardId(String bindingCardId) {
		this.bindingCardId = bindingCardId;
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

	public String getCardState() {
		return cardState;
	}

	public void setCardState(String cardState) {
		this.cardState = cardState;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
