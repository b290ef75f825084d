package com.garrefen.paysdk.request;

import com.garrefen.paysdk.parse.GetMyBankCardParse;

/**
 * 我的银行卡 (S042): sends userIdentifier. The form is posted as BaseRequest does, to the URL the task
 * passes; GetMyBankCardParse turns the reply into a MyBankCardInfo.
 */
public class MyBankCardListRequest extends BaseRequest {

    @Override
    public Object parseResult(String result) {
        return new GetMyBankCardParse().httpSuccessParse(result);
    }
}
