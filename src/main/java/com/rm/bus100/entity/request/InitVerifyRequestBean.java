/*
 * Verification request that sends the stored last notice-read time, read once when the bean is
 * constructed.
 */
package com.rm.bus100.entity.request;

import com.rm.bus100.app.AppPrefs;

/**
 * 校验信息请求实体类
 * 
 */
public class InitVerifyRequestBean extends BaseRequestBean {
    public String lastReadTime;// 消息最后一次读取时间
    public InitVerifyRequestBean(){
        lastReadTime = AppPrefs.getInstance().getNoticeLastTime();

    }
}
