/*
 * Stores the given PayResultData in the static paySdkHelper field of PayResultActivity_bak.
 */
package com.garrefen.paysdk.activity;

import com.garrefen.paysdk.listener.PayResultData;

public class PayResultBakSetter {

    public void setBakResultInfo(PayResultData payResultData) {

        PayResultActivity_bak.paySdkHelper = payResultData;
    }
}
