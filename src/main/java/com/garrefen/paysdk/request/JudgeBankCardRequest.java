package com.garrefen.paysdk.request;

import com.garrefen.paysdk.parse.JudgeBankCardParse;

/**
 * 添加银行卡时判断银行卡 (S031): sends orderNo and cardNo. The form is posted as BaseRequest does, to the URL
 * the task passes; JudgeBankCardParse turns the reply into a JudgeBankCardInfo.
 */
public class JudgeBankCardRequest extends BaseRequest {

    @Override
    public Object parseResult(String result) {
        return new JudgeBankCardParse().httpSuccessParse(result);
    }
}
