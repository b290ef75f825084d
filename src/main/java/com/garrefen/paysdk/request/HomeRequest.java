package com.garrefen.paysdk.request;

import com.garrefen.paysdk.parse.PayHomeParse;

/**
 * 获取收银台信息 (S030): sends orderNo, hid and produceType. The form is posted as BaseRequest does, to
 * the URL the task passes; PayHomeParse turns the reply into a PayHome.
 */
public class HomeRequest extends BaseRequest {

    @Override
    public Object parseResult(String result) {
        return new PayHomeParse().httpSuccessParse(result);
    }
}
