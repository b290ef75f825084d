package com.garrefen.paysdk.request;

import com.garrefen.paysdk.parse.VerifacationParse;

/**
 * 获取短信验证码 (S037): sends orderNo, bindingCardId, payChannel, hid and produceType. The form is
 * posted as BaseRequest does, to the URL the task passes; VerifacationParse turns the reply into a
 * PayVerifacation.
 */
public class SendSmsRequest extends BaseRequest {

    @Override
    public Object parseResult(String result) {
        return new VerifacationParse().httpSuccessParse(result);
    }
}
