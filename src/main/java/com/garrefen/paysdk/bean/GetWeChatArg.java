/*
 * Holds the S038 WeChat prepay reply as six strings, each with a plain getter and setter, and none
 * of them is checked, trimmed or converted here.
 */
package com.garrefen.paysdk.bean;

/**
 * 微信支付参数 (S038): the prepay order the server made with WeChat, passed unchanged to the
 * WeChat SDK's PayReq.
 */
public class GetWeChatArg {

	private String partnerid;
	private String prepayid;
	/** PayReq.packageValue */
	private String packageName;
	private String noncestr;
	/**
	 * Kept as a string, so its digits reach the pay request exactly as the server wrote them.
	 */
	private String timestamp;
	/**
	 * Stored as received, since the class computes no signature of its own.
	 */
	private String sign;

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
