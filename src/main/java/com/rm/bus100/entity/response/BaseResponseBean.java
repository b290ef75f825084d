package com.rm.bus100.entity.response;

import com.rm.bus100.entity.BaseBean;
import com.rm.bus100.utils.StringUtils;

/**
 * 基础response
 * 
 * 
 */
public class BaseResponseBean extends BaseBean {
    public String requestUrl;// 请求url
    public String response;// 是否有网络
    public String error;// 错误信息
    public int is_success;// 是否成功
    /**
     * Stays -1 unless the caller sets a page.
     */
    public int currentPage = -1;
    public Class<?> currentClass;// 当前类型

    /**
     * Whether the request was not sent because the device was offline: HttpRequestTask then
     * posts the bean with response "1".
     */
    public boolean isOffline() {
        // True only when response is exactly "1"; null, empty or any other value gives false.
        return !StringUtils.isEmpty(response) && "1".equals(response);
    }

    /**
     * 业务是否成功
     * 
     * @return
     */
    public boolean isSucess() {
        // Business success means is_success equals 1; every other value, including the default 0,
        // counts as failure.
        return is_success == 1;
    }


    @Override
    public String toString() {
        return "BaseResponseBean [requestUrl=" + requestUrl + ", is_success="
                + is_success + ", currentClass=" + currentClass + ", error="
                + error + ", response=" + response + "]";
    }

}
