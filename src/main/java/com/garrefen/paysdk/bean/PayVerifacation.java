package com.garrefen.paysdk.bean;

/**
 * 短信验证信息 (S037 获取验证): what the server hands back with the SMS code, to be sent again
 * with the code in the pay request (S040).
 */
public class PayVerifacation {

	/** 支付包id */
	private String packageId;
	/** 提交时间 */
	private String submitTime;
	/** 绑卡主键id (the server's spelling) */
	private String bingdingCardId;
	/** 请求流水号 */
	private String request_sno;

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getBingdingCardId() {
		return bingdingCardId;
	}

	public void setBingdingCardId(String bingdingCardId) {
		this.bingdingCardId = bingdingCardId;
	}

	public String getRequest_sno() {
		return request_sno;
	}

	public void setRequest_sno(String request_sno) {
		this.request_sno = request_sno;
	}
}
