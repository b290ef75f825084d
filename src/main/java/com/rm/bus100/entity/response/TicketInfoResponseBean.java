/*
 * Ticket details response: the fee, insurance, seat count, sale limit and price fields are kept as
 * strings, alongside a list of PriceInfo price types.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.PriceInfo;

import java.util.List;

public class TicketInfoResponseBean extends BaseResponseBean{
    public String chargeFee;//接口费用
    public String insurFee;//保险费用
    public String insurCode;//保险code
    public String insurName;//保险名称
    public String leftSeatNum;//剩余座位数
    public String maxSellNum;//最大可售数量
    public String price;//单价
    /**
     * The selectable seats are kept as a single string, and nothing in this class parses it.
     */
    public String seats;//可选座位
    public String isSelSeats;//是否可选座位
    public List<PriceInfo> prices;//价格类型
    public String remind;
    public String protocol;


    /**
     * Builds a log string from the fields above except protocol; the inherited response fields are
     * not included.
     */
    @Override
    public String toString() {
        return "TicketInfoResponseBean [chargeFee=" + chargeFee
                + ", insurFee=" + insurFee
                + ", insurCode=" + insurCode
                + ", insurName=" + insurName
                + ", leftSeatNum=" + leftSeatNum
                + ", maxSellNum=" + maxSellNum
                + ", price=" + price
                + ", seats=" + seats
                + ", isSelSeats=" + isSelSeats
                + ", prices=" + prices
                + ", " + " remind=" + remind
                + "]";
    }
}
