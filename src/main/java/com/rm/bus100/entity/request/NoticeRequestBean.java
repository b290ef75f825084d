/*
 * Paging parameters of the message-list request, sent as strings along with BaseRequestBean's
 * fields.
 */
package com.rm.bus100.entity.request;

/**
 * 消息列表
 */
public class NoticeRequestBean extends BaseRequestBean {
    public String pageNo;//当前页码
    public String pageSize;//每页条数
}
