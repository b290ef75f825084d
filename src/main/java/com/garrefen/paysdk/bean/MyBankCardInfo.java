package com.garrefen.paysdk.bean;

import java.util.List;

/**
 * 我的银行卡 (S042): the user's bound cards, credit cards and debit cards in two lists. The screen
 * removes entries from the lists when a card is unbound.
 */
public class MyBankCardInfo {

	/** 信用卡 */
	private List<MyBankCardItemInfo> credits;
	/** 储蓄卡 */
	private List<MyBankCardItemInfo> debits;

	public List<MyBankCardItemInfo> getCredits() {
		return credits;
	}

	public void setCredits(List<MyBankCardItemInfo> credits) {
		this.credits = credits;
	}

	public List<MyBankCardItemInfo> getDebits() {
		return debits;
	}

	public void setDebits(List<MyBankCardItemInfo> debits) {
		this.debits = debits;
	}
}
