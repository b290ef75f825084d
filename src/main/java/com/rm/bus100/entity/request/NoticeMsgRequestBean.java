/*
 * Asks for the detail of one message by its id.
 */
package com.rm.bus100.entity.request;

/**
 * 消息详情
 */
public class NoticeMsgRequestBean extends BaseRequestBean {
    public String msgId;//消息编号
}
