package com.rm.bus100.entity;

import java.io.Serializable;

/**
 * 实体基类
 * <p>
 * Serializable, so beans such as BusShiftInfo and ContactInfo can be passed between screens in an
 * Intent. Request and response beans (BaseRequestBean, BaseResponseBean) extend it as well.
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 订单状态 ("P1" to "P8"). Not part of any server reply for the bean itself: TravelDetailActivity
     * copies the order's state onto each ticket (ContactInfo) before the ticket pages read it. Null
     * until set, so Gson leaves it out of requests.
     */
    public String orderStatus;

}
