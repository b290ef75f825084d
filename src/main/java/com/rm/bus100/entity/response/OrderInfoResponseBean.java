/*
 * Holds one order's details for display. The JSON constructor fills most fields with optString and
 * parses detailList into ContactInfo objects. The copy constructor copies the basic fields of
 * another order, and the setters fill the rest. orderState holds a digit code matching the
 * PAY_STATUS constants; isPaySucess, isNoPayHasTicket, isIntial and getClientOrderStatusString
 * interpret it, and the isAllow and isHasDiscount methods read their own string flags. Every
 * instance field is a String except detailList, and no method checks a value before storing it.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoResponseBean extends BaseResponseBean {
    /**
     * These codes are stored in orderState. The status methods below compare against the same
     * digits written as literals, so changing a value here does not change how those methods
     * behave.
     */
    public static final String PAY_STATUS_INITIAL = "0";// 初始化,待付款
    public static final String PAY_STATUS_ISPAY_NOTICKET = "1";// 已付款未出票
    public static final String PAY_STATUS_NOPAY_HASTICKET = "2";// 未付款已出票,待付款
    public static final String PAY_STATUS_ISPAY_HASTICKET = "3";// 已付款已出票
    public static final String PAY_STATUS_SUCCESS = "4";// 交易成功
    public static final String PAY_STATUS_INVALID = "5";//订单失效
    /**
     * Refund-state codes. The values 0 to 3 reuse digits from the pay-state codes, so a digit only
     * has meaning together with the field that holds it.
     */
    public static final String REFUND_STATUS_INITIAL = "0";// 未发起退票
    public static final String REFUND_STATUS_REFUNDING = "1";// 正在进行退票
    public static final String REFUND_STATUS_SUCCESS = "2";// 退票成功
    public static final String REFUND_STATUS_ERROR = "3";// 退票失败
    /**
     * Values of the isAllowRefund field. isAllowRefund() returns true only for "1", which is the
     * value of ALLOWREFUND.
     */
    public static final String NO_ALLOWREFUND = "0";//不允许退票
    public static final String ALLOWREFUND = "1";//允许退票
    /**
     * These codes overlap values above: 5 is also the value of PAY_STATUS_INVALID.
     */
    public static final String REFUND_STATUS_INVALID = "4";//失效状态
    public static final String CHANGE_STATUS_INVALID = "5";//失效状态

    /**
     * Instance state is private and reached through the getters and setters below; each field
     * holds a string, or null until something assigns it.
     */
    private String orderId;// 订单编号
    private String protocol;//协议
    private String stationId;// 车站编号
    private String sendStationName;// 发车地名称
    private String endPortName;// 终到点名称
    private String sendDate;// 发车日期
    private String sendTime;// 发车时间
    private String billNum;// 票数
    /**
     * Set only through setSmsRemind; neither non-default constructor fills it.
     */
    private String smsRemind;// 是否短信提醒
    /**
     * Amounts are kept as strings, and nothing in this class parses them as numbers.
     */
    private String totPrice;// 应付总金额
    private String settleAmount;//支付金额
    private String discountAmount;
    private String orderTime;// 下单时间
    /**
     * Digit code read by the status methods; see the PAY_STATUS constants.
     */
    private String orderState;// 订单状态
    /**
     * Read by getOrderStateNewString. No constructor or setter in this class assigns it, and
     * toString leaves it out.
     */
    private String orderStateNew;
    private String orderStateString;// 订单状态描述
    private String sendCityId;// 发车地城市编号
    private String sendCityName;// 发车地名称
    private String busType;// 车辆类型名称
    private String lineName;// 线路名称
    private String shiftNum;// 班次号
    private String name;// 乘车人姓名
    private String mobile;// 乘车人手机号码
    private String tckPassword;// 取票密码
    private String isAllowRefund;// 是否允许退订
    private String isAllowChange;// 是否允许改签
    private String subOrderId;
    /**
     * Filled only by setPayType; neither non-default constructor sets it.
     */
    private String payType;
    /**
     * The JSON constructor always sets a list, which may be empty. The default and copy
     * constructors leave it null, so callers of getDetailList must handle null.
     */
    private List<ContactInfo> detailList;// 乘客信息
    /**
     * The station location and contact fields are set only through their setters; both non-default
     * constructors leave them null.
     */
    private String stationLat;// 车站纬度
    private String stationLon;// 车站经度
    private String stationTel;// 车站电话
    private String stationAddr;// 车站地址


    /**
     * Leaves every instance field null until the setters run.
     */
    public OrderInfoResponseBean() {
        super();
    }

    /**
     * 复制另一个订单的基本信息
     * @param collectListResponseBean
     */
    public OrderInfoResponseBean(OrderInfoResponseBean collectListResponseBean) {
        // Copies the basic fields by reference through the getters. protocol, smsRemind,
        // orderStateNew, payType, detailList and the station fields are not copied and stay null.
        // The inherited response fields keep their defaults.
        orderId=collectListResponseBean.getOrderId();
        stationId=collectListResponseBean.getStationId();
        sendStationName=collectListResponseBean.getSendStationName();
        endPortName=collectListResponseBean.getEndPortName();
        sendDate=collectListResponseBean.getSendDate();
        sendTime=collectListResponseBean.getSendTime();
        billNum=collectListResponseBean.getBillNum();
        totPrice=collectListResponseBean.getTotPrice();
        settleAmount=collectListResponseBean.getSettleAmount();
        discountAmount=collectListResponseBean.getDiscountAmount();
        orderTime=collectListResponseBean.getOrderTime();
        orderState=collectListResponseBean.getOrderState();
        orderStateString=collectListResponseBean.getOrderStateString();
        sendCityName=collectListResponseBean.getSendCityName();
        busType=collectListResponseBean.getBusType();
        lineName=collectListResponseBean.getLineName();
        sendCityId=collectListResponseBean.getSendCityId();
        subOrderId=collectListResponseBean.getSubOrderId();
        shiftNum=collectListResponseBean.getShiftNum();
        name=collectListResponseBean.getName();
        mobile=collectListResponseBean.getMobile();
        tckPassword=collectListResponseBean.getTckPassword();
        isAllowRefund=collectListResponseBean.getIsAllowRefund();
        isAllowChange=collectListResponseBean.getIsAllowChange();
    }

    /**
     * Builds an order from one JSON object. optString gives "" for a missing key, so every field
     * read here is non-null afterwards. smsRemind, orderStateNew, payType and the station fields
     * are not read and stay null.
     */
    public OrderInfoResponseBean(JSONObject orderJson) throws JSONException{
        orderId = orderJson.optString("orderId");
        protocol=orderJson.optString("protocol");
        stationId = orderJson.optString("stationId");
        sendStationName = orderJson.optString("sendStationName");
        endPortName = orderJson.optString("endPortName");
        sendDate = orderJson.optString("sendDate");
        sendTime = orderJson.optString("sendTime");
        billNum = orderJson.optString("billNum");
        totPrice = orderJson.optString("totPrice");
        settleAmount = orderJson.optString("settleAmount");
        discountAmount = orderJson.optString("discountAmount");
        totPrice = orderJson.optString("totPrice");
        orderTime = orderJson.optString("orderTime");
        orderState = orderJson.optString("orderState");
        orderStateString = orderJson.optString("orderStateString");
        sendCityName = orderJson.optString("sendCityName");
        busType = orderJson.optString("busType");
        lineName = orderJson.optString("lineName");
        sendCityId = orderJson.optString("sendCityId");
        subOrderId = orderJson.optString("subOrderId");
        shiftNum = orderJson.optString("shiftNum");
        name = orderJson.optString("name");
        mobile = orderJson.optString("mobile");
        tckPassword = orderJson.optString("tckPassword");
        isAllowRefund = orderJson.optString("isAllowRefund");
        isAllowChange = orderJson.optString("isAllowChange");
        // The list is created before parsing, so detailList is non-null even when the key is
        // absent or holds no array.
        detailList = new ArrayList<ContactInfo>();
        // optJSONArray returns null when the key is missing or its value is not an array; the
        // check below handles that case.
        JSONArray contactJsonArray = orderJson.optJSONArray("detailList");
        if (contactJsonArray != null) {
            for (int i = 0; i < contactJsonArray.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object. The exception
                // leaves the constructor, so the caller gets no partly built bean.
                ContactInfo contactInfo = new ContactInfo(
                        contactJsonArray.getJSONObject(i));
                detailList.add(contactInfo);
            }
        }
    }

    /**
     * Plain accessors: each returns the stored value, which is null for any field that no
     * constructor or setter has filled.
     */
    public String getOrderId() {
        return orderId;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getStationId() {
        return stationId;
    }

    public String getSendStationName() {
        return sendStationName;
    }

    public String getEndPortName() {
        return endPortName;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getBillNum() {
        return billNum;
    }

    public String getSmsRemind() {
        return smsRemind;
    }

    public String getTotPrice() {
        return totPrice;
    }

    public String getSettleAmount() {
        return settleAmount;

    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getOrderStateNew() {
        return orderStateNew;
    }

    /**
     * Maps orderStateNew to display text. Null or "" gives "", and "1", "2" and "4" give their
     * fixed labels. Any other code is returned unchanged; for example, "3" gives "3".
     */
    public String getOrderStateNewString() {
        return StringUtils.isEmpty(orderStateNew) ? "" :
                "1".equals(orderStateNew) ? "正在出票" :
                "2".equals(orderStateNew)?"出票失败":
                "4".equals(orderStateNew)?"购票成功":orderStateNew;

    }

    public String getOrderStateString() {
        return orderStateString;
    }

    public String getSendCityId() {
        return sendCityId;
    }

    public String getSendCityName() {
        return sendCityName;
    }

    public String getBusType() {
        return busType;
    }

    public String getLineName() {
        return lineName;
    }

    public String getShiftNum() {
        return shiftNum;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTckPassword() {
        return tckPassword;
    }

    public String getIsAllowRefund() {
        return isAllowRefund;
    }

    public String getIsAllowChange() {
        return isAllowChange;
    }

    public String getSubOrderId() {
        return subOrderId;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this bean's
     * contents. The result is null after the default or copy constructor.
     */
    public List<ContactInfo> getDetailList() {
        return detailList;
    }

    public String getStationLat() {
        return stationLat;
    }

    public String getStationLon() {
        return stationLon;
    }

    public String getStationTel() {
        return stationTel;
    }

    public String getStationAddr() {
        return stationAddr;
    }

    /**
     * Setters store the argument as given, with no format or null checks.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setSendStationName(String sendStationName) {
        this.sendStationName = sendStationName;
    }

    public void setEndPortName(String endPortName) {
        this.endPortName = endPortName;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public void setSmsRemind(String smsRemind) {
        this.smsRemind = smsRemind;
    }

    public void setTotPrice(String totPrice) {
        this.totPrice = totPrice;
    }

    public void setSettleAmount(String settleAmount) {
        this.settleAmount = settleAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setOrderStateString(String orderStateString) {
        this.orderStateString = orderStateString;
    }

    public void setSendCityId(String sendCityId) {
        this.sendCityId = sendCityId;
    }

    public void setSendCityName(String sendCityName) {
        this.sendCityName = sendCityName;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setShiftNum(String shiftNum) {
        this.shiftNum = shiftNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTckPassword(String tckPassword) {
        this.tckPassword = tckPassword;
    }

    public void setIsAllowRefund(String isAllowRefund) {
        this.isAllowRefund = isAllowRefund;
    }

    public void setIsAllowChange(String isAllowChange) {
        this.isAllowChange = isAllowChange;
    }

    public void setSubOrderId(String subOrderId) {
        this.subOrderId = subOrderId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getDetailList.
     */
    public void setDetailList(List<ContactInfo> detailList) {
        this.detailList = detailList;
    }

    public void setStationLat(String stationLat) {
        this.stationLat = stationLat;
    }

    public void setStationLon(String stationLon) {
        this.stationLon = stationLon;
    }

    public void setStationTel(String stationTel) {
        this.stationTel = stationTel;
    }

    public void setStationAddr(String stationAddr) {
        this.stationAddr = stationAddr;
    }

    @Override
    public String toString() {
        // Lists most fields for logging; protocol, orderStateNew and the inherited response fields
        // are left out.
        return "OrderInfoResponseBean [orderId=" + orderId + ", stationId="
                + stationId + ", sendStationName=" + sendStationName
                + ", endPortName=" + endPortName + ", sendDate=" + sendDate
                + ", sendTime=" + sendTime + ", billNum=" + billNum
                + ", smsRemind=" + smsRemind + ", totPrice=" + totPrice
                + ", settleAmount=" + settleAmount + ", discountAmount="
                + discountAmount + ", orderTime=" + orderTime
                + ", orderState=" + orderState + ", orderStateString="
                + orderStateString + ", sendCityId=" + sendCityId
                + ", sendCityName=" + sendCityName + ", busType=" + busType
                + ", lineName=" + lineName + ", shiftNum=" + shiftNum
                + ", name=" + name + ", mobile=" + mobile + ", tckPassword="
                + tckPassword + ", isAllowRefund=" + isAllowRefund
                + ", isAllowChange=" + isAllowChange + ", subOrderId="
                + subOrderId + ", payType=" + payType + ", detailList="
                + detailList 
                + ", stationLat=" + stationLat
                + ", stationLon=" + stationLon + ", stationTel=" + stationTel
                + ", stationAddr=" + stationAddr + "]";
    }

    /**
     * 是否已支付
     * 
     * @return
     */
    public boolean isPaySucess() {
        // True for codes "1", "3" and "4". Codes "0", "2" and "5", the empty string and null all
        // give false; for example, an order in state "2" counts as not paid here.
        return orderState != null
                && ("1".equals(orderState)
                        || "3".equals(orderState) || "4".equals(orderState));
    }

    /**
     * 未付款已出票
     * 
     * @return
     */
    public boolean isNoPayHasTicket() {
        // Calling equals on the constant keeps this null-safe; only code "2" matches.
        return "2".equals(orderState);
    }

    /**
     * 待付款
     * 
     * @return
     */
    public boolean isIntial() {
        // Matches only code "0". Code "2" also awaits payment, but it is reported by
        // isNoPayHasTicket instead, even though getClientOrderStatusString shows the same text for
        // both.
        return "0".equals(orderState);
    }



    /**
     * 是否允许退票
     * 
     * @return
     */
    public boolean isAllowRefund() {
        // True only for exactly "1"; null, "" and "0" give false.
        return !StringUtils.isEmpty(isAllowRefund)
                && "1".equals(isAllowRefund);
    }

    /**
     * 是否允许改签
     * 
     * @return
     */
    public boolean isAllowChange() {
        // Same rule as isAllowRefund, applied to the isAllowChange field.
        return !StringUtils.isEmpty(isAllowChange)
                && "1".equals(isAllowChange);
    }

    /**
     * 是否有优惠
     * 
     * @return
     */
    public boolean isHasDiscount() {
        // This is a string comparison, not a numeric one. Null, "" and "0" mean no discount, and
        // any other value, such as "5" or "0.00", counts as a discount.
        return !StringUtils.isEmpty(discountAmount) && !"0".equals(discountAmount);
    }

    /**
     * 根据订单状态 判断客户端显示的订单状态
     * @return 订单状态描述，未知状态时为空字符串
     */
    public String getClientOrderStatusString() {
        // The buffer stays empty when orderState is null, is not a decimal integer, or falls
        // outside 0 to 5. In those cases the result is "" rather than null.
        StringBuffer buffer = new StringBuffer();
        // A null state skips parsing and yields "".
        if (orderState != null) {
            // A value that is not a decimal integer string, including the empty string left by
            // JSON parsing of a missing key, is treated as an unknown state.
            int state;
            try {
                // Integer.valueOf accepts a leading sign and leading zeros, so "04" and "+4" both
                // become 4. " 4" with a leading space throws and falls back to -1.
                state = Integer.valueOf(orderState);
            } catch (NumberFormatException e) {
                // -1 matches no case below, so the label stays empty.
                state = -1;
            }
            // Paid and unpaid states share labels for display: 0 and 2 both show 待付款, and 1 and 3
            // both show 正在出票. There is no default branch, so any other number adds nothing.
            switch (state) {
                case 0:
                    buffer.append("待付款");
                    break;
                case 1:
                    buffer.append("正在出票");
                    break;
                case 2:
                    buffer.append("待付款");
                    break;
                case 3:
                    buffer.append("正在出票");
                    break;
                case 4:
                    buffer.append("购票成功");
                    break;
                case 5:
                    buffer.append("订单失效");
                    break;

            }
        }
        return buffer.toString();
    }

}
