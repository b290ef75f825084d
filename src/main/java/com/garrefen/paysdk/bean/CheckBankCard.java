package com.garrefen.paysdk.bean;

/**
 * 银行卡状态检查. The pay home screens keep a field of this type but read nothing from it; the
 * state check itself answers with CardBindInfo (CheckBankCardParse).
 */
public class CheckBankCard {
}
