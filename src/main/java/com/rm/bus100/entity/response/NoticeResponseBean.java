/*
 * Message-list response; it reuses NoticeMsgResponseBean for each message.
 */
package com.rm.bus100.entity.response;

import java.util.List;

/**
 * 消息列表
 */
public class NoticeResponseBean extends BaseResponseBean {
    public List<NoticeMsgResponseBean> msgList;// 消息
}
