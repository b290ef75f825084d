package com.rm.bus100.entity;

import org.json.JSONObject;

/**
 * 改签后的车票
 * <p>
 * The new ticket of a changed passenger ticket, read from the "orderChangeTicket" object of a
 * ticket in the order reply. Kept on ContactInfo, so it is Serializable through BaseBean. price is
 * in fen, as a string.
 */
public class OrderChangeTicketInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String sendDate;// 发车日期
    private String sendTime;// 发车时间
    private String shiftNumber;// 班次号
    private String seatNo;// 座位号
    private String price;// 票价(分)

    /**
     * jo must not be null. Absent keys become "".
     */
    public OrderChangeTicketInfo(JSONObject jo) {
        sendDate = jo.optString("sendDate");
        sendTime = jo.optString("sendTime");
        shiftNumber = jo.optString("shiftNumber");
        seatNo = jo.optString("seatNo");
        price = jo.optString("price");
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getShiftNumber() {
        return shiftNumber;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public String getPrice() {
        return price;
    }

}
