/*
 * Post-payment red-packet response; it reuses BannerInfo for each campaign entry.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.BannerInfo;

import java.util.List;

/**
 * 红包（支付后活动）
 */
public class RedpaperResponseBean extends BaseResponseBean {
    public List<BannerInfo> data;// 红包活动
}
