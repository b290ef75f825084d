package com.garrefen.paysdk.bean;

/**
 * 当前年月, as the expiry date dialogs split it from the date: year ("2016") and month ("07").
 */
public class CurrentYM {

	private String year;
	private String month;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}
}
