/*
 * Brand detail response: the brand itself, its notices (each reusing the message-list item bean)
 * and its hot lines.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.BrandInfo;
import com.rm.bus100.entity.HotLineInfo;

import java.util.List;

/**
 * 品牌详情
 */
public class BrandDetailResponseBean extends BaseResponseBean {
    public BrandInfo brandDetail;// 品牌信息
    public List<NoticeMsgResponseBean> noticeList;// 品牌公告
    public List<HotLineInfo> hotLineList;// 热门线路
}
