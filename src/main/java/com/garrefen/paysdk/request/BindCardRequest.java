package com.garrefen.paysdk.request;

import com.garrefen.paysdk.parse.CheckBankCardParse;

/**
 * 绑卡支付前判断银行卡的状态 (S041): sends orderNo, payChannel and cardNo of the card chosen for the order. The
 * form is posted as BaseRequest does, to the URL the task passes; CheckBankCardParse turns the
 * reply into a CardBindInfo.
 */
public class BindCardRequest extends BaseRequest {

    @Override
    public Object parseResult(String result) {
        return new CheckBankCardParse().httpSuccessParse(result);
    }
}
