package com.rm.bus100.entity.response;

import com.rm.bus100.utils.StringUtils;

public class RegResponseBean extends BaseResponseBean {
    public String userName;// 会员名称
    public String mobile;// 客户手机号码
    public String cerType; // 证件类型
    public String certNo;// 证件号码加密字段
    public String displayName;// 客户姓名
    public String status; // 状态
    public String mId;// 客户标识码
    public String lastLoginTime;// 会员系统最后登录时间,
    public String levName;// 会员等级
    public String proName;// 真实姓名
    public String logoPic;// 会员头像
    public String isNotify;// 消息是否免打扰 0否 1是

    /**
     * True for status "0", "2" or "3"; null, empty or any other status gives false.
     */
    public boolean isActivate() {
        // "2", "待激活">
        // "3", "个人资料待完善">
        return !StringUtils.isEmpty(status)
                && ("0".equals(status)
                        || "2".equals(status) || "3".equals(status));
    }
}
