package com.rm.bus100.entity.request;

/**
 * 意见反馈
 */
public class FeedBackRequestBean extends BaseRequestBean {
    public String mId;//用户编号
    public String mobile;//手机号码
    public String content;//反馈内容
}
