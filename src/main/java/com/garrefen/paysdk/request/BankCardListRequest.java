package com.garrefen.paysdk.request;

import com.garrefen.paysdk.parse.BankCardListParse;

/**
 * 获取绑定的银行卡列表 (S039): sends orderNo. The form is posted as BaseRequest does, to the URL the task
 * passes; BankCardListParse turns the reply into a List of CardBindInfo.
 */
public class BankCardListRequest extends BaseRequest {

    @Override
    public Object parseResult(String result) {
        return new BankCardListParse().httpSuccessParse(result);
    }
}
