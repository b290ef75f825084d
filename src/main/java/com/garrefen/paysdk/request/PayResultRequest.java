package com.garrefen.paysdk.request;

import com.garrefen.paysdk.parse.PayResultParse;

/**
 * 获取支付结果 (S034): sends orderNo. The form is posted as BaseRequest does, to the URL the task
 * passes; PayResultParse turns the reply into a PayResult.
 */
public class PayResultRequest extends BaseRequest {

    @Override
    public Object parseResult(String result) {
        return new PayResultParse().httpSuccessParse(result);
    }
}
