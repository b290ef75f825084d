package com.rm.bus100.entity;

/**
 * 费用明细项
 * <p>
 * One line of an order's price breakdown: a ticket type, its unit price in fen and how many
 * tickets of that type the order holds.
 */
public class UpMoreInfo {

    private String type;// 车票类型
    private String price;// 单价(分)
    private int count;// 数量

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
