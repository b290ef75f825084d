package com.garrefen.paysdk.request;

import com.garrefen.paysdk.parse.RemoveBankCardParse;

/**
 * 删除银行卡 (S035): sends userIdentifier and bindingCardId. The form is posted as BaseRequest does, to
 * the URL the task passes; RemoveBankCardParse turns the reply into the reply's "code" String.
 */
public class DeleteBankCardRequest extends BaseRequest {

    @Override
    public Object parseResult(String result) {
        return new RemoveBankCardParse().httpSuccessParse(result);
    }
}
