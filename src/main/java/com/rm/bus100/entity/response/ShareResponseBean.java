/*
 * Global-property response; each field holds a raw JSON string that the caller parses itself, as
 * HuoDongFragment does with loadActivityMenu.
 */
package com.rm.bus100.entity.response;

/**
 * 全局配置属性，值为JSON字符串
 */
public class ShareResponseBean extends BaseResponseBean {
    public String loadShareProperties;// 分享属性
    public String loadDefaultPresellLine;// 默认抢票线路
    public String loadActivityMenu;// 活动菜单（Menu9数组）
}
