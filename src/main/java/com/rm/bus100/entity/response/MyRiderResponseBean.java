/*
 * Response that lists the member's frequent riders as FriendInfo items.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.FriendInfo;

import java.util.List;

/**
 * 常用乘车人
 */
public class MyRiderResponseBean extends BaseResponseBean {
    public List<FriendInfo> friendList;// 乘车人列表
}
