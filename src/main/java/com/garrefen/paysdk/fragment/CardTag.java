/*
 * Holds, as a view tag, which list a card row belongs to, its index in that list and the card's
 * item data, so the row's click handler can read them back and pass them on.
 */
package com.garrefen.paysdk.fragment;

import com.garrefen.paysdk.bean.MyBankCardItemInfo;

class CardTag{
	final MyBankCardFragment fragment;

	public CardTag(MyBankCardFragment myBankCardFragment, String isAorB,
			int i, MyBankCardItemInfo info) {
		this.fragment = myBankCardFragment;
		this.type=isAorB;
		this.position=i;
		this.info=info;
	}
	public String getType() {
		return type;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setInfo(MyBankCardItemInfo info) {
		this.info = info;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getPosition() {
		return position;
	}
	public MyBankCardItemInfo getInfo() {
		return info;
	}
	/**
	 * MyBankCardFragment sets this to "A" for a credit-card row and "B" for a debit-card row.
	 */
	private String type;
	private int position;
	private MyBankCardItemInfo info;
}
