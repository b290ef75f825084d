package com.rm.bus100.entity.response;

/**
 * 初始化校验信息，实体类（sys/init_verify）
 */
public class InitVerifyInfoResponseBean extends BaseResponseBean {
    public int bookDays;// 预售天数
    public String url;// 版本更新（下载）地址
    public String version;// 最新版本
    public String versionDesc;// 版本说明
    public String versionTime;// 版本时间
    public String isForceUpdate;// 是否强制更新，"1"为强更
    public String defaultDateLimit;// 默认日期限制
    public String appShareUrl;// 应用分享地址
    public int count;// 新消息数
    /**
     * JSON text of the page settings, keyed by position: A20A, P20A, E20A, D20A, B10B, B10C
     * (objects) and B10A (array of banners).
     */
    public String loadProperties;
}
