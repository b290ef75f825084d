package com.rm.bus100.entity;

/**
 * 常用乘车人
 * <p>
 * A member's saved passenger, with the server's mf-prefixed keys (Gson fills it from the rider
 * list reply). ContactInfo(FriendInfo) maps these fields onto a ticket passenger;
 * FriendInfo(ContactInfo) maps them back.
 */
public class FriendInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String mfId;// 乘车人编号
    private String mfName;// 姓名
    private String mfMobile;// 手机号码
    private String mfCertType;// 证件类型
    private String mfCertNo;// 证件号码

    public FriendInfo() {
    }

    /**
     * The reverse of ContactInfo(FriendInfo): id, name, mobile and certificate of the passenger.
     */
    public FriendInfo(ContactInfo contactInfo) {
        this.mfId = contactInfo.getId();
        this.mfName = contactInfo.getTckName();
        this.mfMobile = contactInfo.getTckMobile();
        this.mfCertType = contactInfo.getCertType();
        this.mfCertNo = contactInfo.getCertNO();
    }

    public String getMfId() {
        return mfId;
    }

    public String getMfName() {
        return mfName;
    }

    public String getMfMobile() {
        return mfMobile;
    }

    public String getMfCertType() {
        return mfCertType;
    }

    public String getMfCertNo() {
        return mfCertNo;
    }

    public void setMfId(String mfId) {
        this.mfId = mfId;
    }

    public void setMfName(String mfName) {
        this.mfName = mfName;
    }

    public void setMfMobile(String mfMobile) {
        this.mfMobile = mfMobile;
    }

    public void setMfCertType(String mfCertType) {
        this.mfCertType = mfCertType;
    }

    public void setMfCertNo(String mfCertNo) {
        this.mfCertNo = mfCertNo;
    }

}
