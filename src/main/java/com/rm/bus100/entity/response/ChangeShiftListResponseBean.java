/*
 * Result of a batch shift change: one result per item, plus the failure and success counts as
 * strings.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.ChangeResultInfo;
import com.rm.bus100.utils.StringUtils;

import java.util.List;

/**
 * 批量变更班次
 * 
 */
public class ChangeShiftListResponseBean extends BaseResponseBean {
    public List<ChangeResultInfo> resultList;
    public String failCount;
    public String successCount;
    /**
     * 是否全部变更成功
     * 
     * @return
     */
    public boolean isAllChangeSecess() {
        // True only when failCount is exactly the string "0", so a null, empty or non-numeric
        // failCount counts as not all changed; successCount is not checked.
        return !StringUtils.isEmpty(failCount) && "0".equals(failCount);
    }
}
