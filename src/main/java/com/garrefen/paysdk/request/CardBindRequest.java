package com.garrefen.paysdk.request;

import com.garrefen.paysdk.parse.AddBankCardParse;

/**
 * 添加银行卡信息 (S033): sends the card, phone and, for a credit card, cvv2 and validDate. The form is
 * posted as BaseRequest does, to the URL the task passes; AddBankCardParse turns the reply into a
 * CardBindInfo.
 */
public class CardBindRequest extends BaseRequest {

    @Override
    public Object parseResult(String result) {
        return new AddBankCardParse().httpSuccessParse(result);
    }
}
