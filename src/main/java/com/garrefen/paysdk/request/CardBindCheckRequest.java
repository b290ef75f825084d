package com.garrefen.paysdk.request;

import com.garrefen.paysdk.parse.JudgeBankCardHomeParse;

/**
 * 收银台判断银行卡是否有效 (S031): sends cardNo, payChannel and orderNo. The form is posted as BaseRequest
 * does, to the URL the task passes; JudgeBankCardHomeParse turns the reply into a CardBindInfo.
 */
public class CardBindCheckRequest extends BaseRequest {

    @Override
    public Object parseResult(String result) {
        return new JudgeBankCardHomeParse().httpSuccessParse(result);
    }
}
