package com.garrefen.paysdk.request;

import com.garrefen.paysdk.parse.PayParse;

/**
 * 发起支付 (S040): sends the SMS code with what the S037 reply gave. The form is posted as BaseRequest
 * does, to the URL the task passes; PayParse turns the reply into a PayResult.
 */
public class PaymentRequest extends BaseRequest {

    @Override
    public Object parseResult(String result) {
        return new PayParse().httpSuccessParse(result);
    }
}
