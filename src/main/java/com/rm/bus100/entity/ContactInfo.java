/*
 * Holds one passenger on a ticket order: identity data (certificate, name, mobile) plus per-ticket
 * details such as price, seat, codes and refund or change flags, all kept as strings. Instances
 * come from four sources: a field copy of another instance, a FriendInfo, a plain
 * id/name/certificate triple, or a JSONObject read with either the ticket keys or the mf-prefixed
 * keys. The raw flag strings are turned into booleans only by the is* methods, which compare them
 * against fixed codes. So the getters return the server's codes unchanged, while the is* checks
 * give yes or no answers.
 */
package com.rm.bus100.entity;

import com.rm.bus100.utils.StringUtils;

import org.json.JSONObject;

public class ContactInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    public String from;

    /**
     * Starts as the empty string, so instances built without setting it (the ticket JSON
     * constructor and the no-arg one) return "" rather than null from getId.
     */
    private String id = "";

    /**
     * Defaults to false, and no method in this class changes it, so callers set the public field
     * directly.
     */
    public boolean isSendMsg = false;

    // 证件类型
    private String certType;

    // 证件号码
    private String certNO;

    // 联系人姓名
    private String tckName;

    // 联系人手机号码
    private String tckMobile;

    private String statusNew;

    public String orderStateNew;

    private String status;

    // 车票类型
    private String tckType;

    // 票价
    private String price;

    // 座位种类
    private String seatStr;

    // 票折扣
    private String discount;

    // 折后票价
    private String discountPrice;

    // 运用费
    private String chargeFee;

    // 保险费
    private String insurFee;

    // 保险码
    private String insurCode;

    // 验票密码
    private String tckPassword;

    // 座位号
    private String seatNO;

    // 二维码
    private String qrCode;

    // 车票电子票面号
    private String tckNo;

    // 车票是否支持退票: 1-支持退票
    private String isRefund;

    // 退票是否可提交: 1-可提交
    private String isAllowRefund;

    // 改签是否可提交: 1-可提交
    private String isAllowChange;

    // 检票口
    private String checkPort;

    /**
     * Stays null unless the JSON had an orderChangeTicket object or the setter is called, so
     * callers must check it before use.
     */
    private OrderChangeTicketInfo orderChangeTicket;

    public ContactInfo() {
    }

    /**
     * Copies the identity, status, price, seat, code and refund fields one by one. isAllowChange,
     * checkPort, orderChangeTicket, statusNew, orderStateNew, from and isSendMsg are not copied
     * and keep their defaults. String references are shared, but String is immutable, so a later
     * setter call on either object does not affect the other. A null argument throws
     * NullPointerException.
     */
    public ContactInfo(ContactInfo contactInfo) {
        this.id = contactInfo.getId();
        this.certType = contactInfo.getCertType();
        this.certNO = contactInfo.getCertNO();
        this.tckName = contactInfo.getTckName();
        this.tckMobile = contactInfo.getTckMobile();
        this.status = contactInfo.getStatus();

        this.tckType = contactInfo.getTckType();
        this.price = contactInfo.getPrice();
        this.seatStr = contactInfo.getSeatStr();
        this.discount = contactInfo.getDiscount();
        this.discountPrice = contactInfo.getDiscountPrice();
        this.chargeFee = contactInfo.getChargeFee();
        this.insurFee = contactInfo.getInsurFee();
        this.insurCode = contactInfo.getInsurCode();
        this.tckPassword = contactInfo.getTckPassword();
        this.seatNO = contactInfo.getSeatNO();
        this.qrCode = contactInfo.getQrCode();
        this.tckNo = contactInfo.getTckNo();
        this.isRefund = contactInfo.getIsRefund();
        this.isAllowRefund = contactInfo.getIsAllowRefund();
    }

    /**
     * Maps only the FriendInfo identity fields; the ticket, price and status fields stay null.
     */
    public ContactInfo(FriendInfo info) {
        this.id = info.getMfId();
        this.tckName = info.getMfName();
        this.certNO = info.getMfCertNo();
        this.tckMobile = info.getMfMobile();
        this.certType = info.getMfCertType();
    }

    /**
     * certType is always set to "1" here, and tckMobile and all ticket fields stay null.
     */
    public ContactInfo(String id, String name, String certNO) {
        this.id = id;
        this.tckName = name;
        this.certNO = certNO;
        this.certType = "1";
    }

    /**
     * Reads the ticket-style keys. org.json optString returns "" for a missing key, so absent
     * fields become "" rather than null. id is not read and stays "", and checkPort is not read
     * and stays null.
     */
    public ContactInfo(JSONObject jo) {
        certType = jo.optString("certType");
        certNO = jo.optString("certNO");
        tckName = jo.optString("tckName");
        tckMobile = jo.optString("tckMobile");

        tckType = jo.optString("tckType");
        price = jo.optString("price");
        seatStr = jo.optString("seatStr");
        discount = jo.optString("discount");
        discountPrice = jo.optString("discountPrice");
        chargeFee = jo.optString("chargeFee");
        insurFee = jo.optString("insurFee");
        insurCode = jo.optString("insurCode");
        tckPassword = jo.optString("tckPassword");
        seatNO = jo.optString("seatNO");
        qrCode = jo.optString("qrCode");
        tckNo = jo.optString("tckNo");
        isRefund = jo.optString("isRefund");
        status = jo.optString("status");
        isAllowRefund = jo.optString("isAllowRefund");
        isAllowChange = jo.optString("isAllowChange");

        // The nested object is optional: optJSONObject gives null when the key is missing or not
        // an object, and orderChangeTicket then stays null.
        JSONObject orderChangeTicketJo = jo
                .optJSONObject("orderChangeTicket");
        if (orderChangeTicketJo != null) {
            orderChangeTicket = new OrderChangeTicketInfo(orderChangeTicketJo);
        }
    }

    /**
     * Reads the same identity data as the FriendInfo constructor, but from the mf-prefixed JSON
     * keys; the boolean parameter sets this overload apart from the ticket-key constructor.
     */
    public ContactInfo(JSONObject jo, boolean perf) {
        id = jo.optString("mfId");
        tckName = jo.optString("mfName");
        certNO = jo.optString("mfCertNo");
        tckMobile = jo.optString("mfMobile");
        certType = jo.optString("mfCertType");
    }

    public String getCertNO() {
        return certNO;
    }

    public String getCertType() {
        return certType;
    }

    public String getChargeFee() {
        return chargeFee;
    }

    public String getCheckPort() {
        return checkPort;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getId() {
        return id;
    }

    public String getInsurCode() {
        return insurCode;
    }

    public String getInsurFee() {
        return insurFee;
    }

    public String getIsAllowChange() {
        return isAllowChange;
    }

    public String getIsAllowRefund() {
        return isAllowRefund;
    }

    public String getIsRefund() {
        return isRefund;
    }

    public OrderChangeTicketInfo getOrderChangeTicket() {
        return orderChangeTicket;
    }

    public String getPrice() {
        return price;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getSeatNO() {
        return seatNO;
    }

    public String getSeatStr() {
        return seatStr;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusNew() {
        return statusNew;
    }

    public String getTckMobile() {
        return tckMobile;
    }

    public String getTckName() {
        return tckName;
    }

    public String getTckNo() {
        return tckNo;
    }

    public String getTckPassword() {
        return tckPassword;
    }

    public String getTckType() {
        return tckType;
    }

    public boolean isAllowChange() {
        // True only when the raw flag is exactly "1"; null, empty, "0" or any other code gives
        // false.
        return StringUtils.isEmpty(isAllowChange) ? false : "1".equals(isAllowChange);
    }

    /**
     * 退票是否可提交: 1-可提交
     *
     * @return true-可提交
     */
    public boolean isAllowRefund() {
        // A value missing from the JSON arrives as "" and counts as not submittable, as does any
        // code other than "1", such as "0" or "2".
        return StringUtils.isEmpty(isAllowRefund) ? false : "1".equals(isAllowRefund);
    }

    /**
     * 是否为改签的
     */
    public boolean isChange() {
        // Compares the status through the constant, so a null status gives false without an
        // exception.
        return "5".equals(status);
    }

    /**
     * 是否为原始状态
     */
    public boolean isOriginalStatus() {
        // Only the exact code "0" counts; null, "" and the change code "5" all give false.
        return !StringUtils.isEmpty(status) && "0".equals(status);
    }

    /**
     * 车票是否支持退票: 1-支持退票
     *
     * @return true-支持退票
     */
    public boolean isRefund() {
        // For example, isRefund "1" gives true, while "" (the key was missing from the JSON) gives
        // false.
        return StringUtils.isEmpty(isRefund) ? false : "1".equals(isRefund);
    }

    /**
     * Matches only when both the certificate number and the type are non-empty on both sides and
     * equal exactly, case-sensitive. For example, ("A123", "1") against ("A123", "1") gives true,
     * but an empty value on either side gives false, even when both sides are empty.
     */
    public boolean isSameCertNO(String compareCertNo, String compareCertType) {
        return !StringUtils.isEmpty(certNO) && !StringUtils.isEmpty(compareCertNo)
                && !StringUtils.isEmpty(certType) && !StringUtils.isEmpty(compareCertType)
                && this.certNO.equals(compareCertNo)
                && this.certType.equals(compareCertType);
    }

    public void setCertNO(String certNO) {
        this.certNO = certNO;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setChargeFee(String chargeFee) {
        this.chargeFee = chargeFee;
    }

    public void setCheckPort(String checkPort) {
        this.checkPort = checkPort;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInsurCode(String insurCode) {
        this.insurCode = insurCode;
    }

    public void setInsurFee(String insurFee) {
        this.insurFee = insurFee;
    }

    public void setIsAllowChange(String isAllowChange) {
        this.isAllowChange = isAllowChange;
    }

    public void setIsAllowRefund(String isAllowRefund) {
        this.isAllowRefund = isAllowRefund;
    }

    public void setIsRefund(String isRefund) {
        this.isRefund = isRefund;
    }

    public void setOrderChangeTicket(OrderChangeTicketInfo orderChangeTicket) {
        this.orderChangeTicket = orderChangeTicket;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setSeatNO(String seatNO) {
        this.seatNO = seatNO;
    }

    public void setSeatStr(String seatStr) {
        this.seatStr = seatStr;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusNew(String statusNew) {
        this.statusNew = statusNew;
    }

    public void setTckMobile(String tckMobile) {
        this.tckMobile = tckMobile;
    }

    public void setTckName(String tckName) {
        this.tckName = tckName;
    }

    public void setTckNo(String tckNo) {
        this.tckNo = tckNo;
    }

    public void setTckPassword(String tckPassword) {
        this.tckPassword = tckPassword;
    }

    public void setTckType(String tckType) {
        this.tckType = tckType;
    }

    /**
     * Lists every field, including the public ones, and prints the nested orderChangeTicket
     * through its own toString, or "null" when it is absent.
     */
    @Override
    public String toString() {
        return "ContactInfo [id=" + id + ", certType=" + certType + ", certNO="
                + certNO + ", tckName=" + tckName + ", tckMobile=" + tckMobile
                + ", statusNew=" + statusNew + ", orderStateNew="
                + orderStateNew + ", status=" + status + ", from=" + from
                + ", tckType=" + tckType + ", price=" + price + ", seatStr="
                + seatStr + ", discount=" + discount + ", discountPrice="
                + discountPrice + ", chargeFee=" + chargeFee + ", insurFee="
                + insurFee + ", insurCode=" + insurCode + ", tckPassword="
                + tckPassword + ", seatNO=" + seatNO + ", qrCode=" + qrCode
                + ", tckNo=" + tckNo + ", isRefund=" + isRefund
                + ", isAllowRefund=" + isAllowRefund + ", isAllowChange="
                + isAllowChange + ", checkPort=" + checkPort
                + ", orderChangeTicket=" + orderChangeTicket + ", isSendMsg="
                + isSendMsg + "]";
    }

}
