package com.rm.bus100.entity;

/**
 * 品牌（客运公司）信息
 * <p>
 * Filled by Gson from the brand list and brand detail replies, so the field names are the
 * server's keys. starLevel is the raw "1".."9" level and isFocus is "1" for a brand the member
 * follows.
 */
public class BrandInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String brandId;// 品牌编号
    private String brandName;// 品牌名称
    private String brandIcon;// 品牌图标地址
    private String starLevel;// 星级
    private String description;// 简介(html)
    private String address;// 地址
    private String phone;// 电话
    private String about;// 关于公司(html)
    private String isFocus;// 是否已关注 1=是

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandIcon() {
        return brandIcon;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getAbout() {
        return about;
    }

    public String getIsFocus() {
        return isFocus;
    }

}
