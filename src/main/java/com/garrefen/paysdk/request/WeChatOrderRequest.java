package com.garrefen.paysdk.request;

import com.garrefen.paysdk.parse.GetWeChatArgParse;

/**
 * 获取微信支付的参数 (S038): sends orderNo, hid and produceType. The form is posted as BaseRequest does, to
 * the URL the task passes; GetWeChatArgParse turns the reply into a GetWeChatArg.
 */
public class WeChatOrderRequest extends BaseRequest {

    @Override
    public Object parseResult(String result) {
        return new GetWeChatArgParse().httpSuccessParse(result);
    }
}
