/*
 * Mobile-check response whose flag tells whether the number belongs to a registered member.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.utils.StringUtils;

public class CheckMobileResponseBean extends BaseResponseBean {

    public String origin;
    public String flag;
    /**
     * 是否是注册过的会员
     * 
     * @return
     */
    public boolean isRegisted() {
        // Only flag "1" counts as registered; null, empty or any other value gives false.
        return !StringUtils.isEmpty(flag) && "1".equals(flag);
    }
}
