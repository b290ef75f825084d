/*
 * Stores the given PayResultData in PayResultActivity's static paySdkHelper field. Both methods
 * make the same assignment, so a later call replaces the value set by an earlier one.
 */
package com.garrefen.paysdk.activity;

import com.garrefen.paysdk.listener.PayResultData;

public class PayResultFieldSetter {

    public void setResultInfo(PayResultData payResultData) {

        PayResultActivity.paySdkHelper = payResultData;
    }

    public void setResultInfoAlt(PayResultData payResultData) {

        PayResultActivity.paySdkHelper = payResultData;
    }
}
