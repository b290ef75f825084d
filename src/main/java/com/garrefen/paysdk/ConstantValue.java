/*
 * Shared constants: the message encoding, the service endpoint URLs built by appending a numbered
 * suffix to one base URL, the channel codes, and host strings.
 */
package com.garrefen.paysdk;

/** 常量 */
public interface ConstantValue {
    public static final String ENCODING = "UTF-8";// 报文编码格式

    public final static String BASE_URL = "https://pay.ticketpay.example/payment/S/S"; // 正式网

    /**
     * Each endpoint is BASE_URL plus a three-digit number and ".do", so PAYHOME_URL ends in
     * "S030.do", and changing BASE_URL moves every endpoint together.
     */
    public final static String PAYHOME_URL = BASE_URL+"030.do"; // 获取收银台信息
    public final static String JUDGEBANKCARD_URL = BASE_URL+"031.do"; // 判断银行卡是否有效
    public final static String ALIPAYPAGE_URL = BASE_URL+"032.do"; // 调取alipay接口
    public final static String ADDBANKCARD_URL = BASE_URL+"033.do"; // 添加银行卡信息
    public final static String GetPAYRESULT_URL = BASE_URL+"034.do"; // 获取支付结果
    public final static String REMOVEBANKCARD_URL = BASE_URL+"035.do"; // 删除银行卡
    public final static String UNIONPAYPAGE_URL = BASE_URL+"036.do"; // 调用银联接口
    public final static String GETVERIFICATION_URL = BASE_URL+"037.do"; // 获取验证
    public final static String GETWECHATARG_URL = BASE_URL+"038.do"; // 获取微信的参数
    /**
     * Unlike the other endpoints, this one ends with a "?" after ".do".
     */
    public final static String BANKCARDLIST_URL = BASE_URL+"039.do?"; // 获取绑定的银行卡List
    public final static String PAY_URL = BASE_URL+"040.do"; // 发起支付信息
    public final static String CHECKBANKCARDSTATE_URL = BASE_URL+"041.do"; // 判断银行卡的状态
    public final static String GETMYBANKCARD_URL = BASE_URL+"042.do"; // 我的银行卡

    /**
     * These channel codes are the same strings that BankManager uses as its keys "2", "1" and "3"
     * for names and icons.
     */
    public final static String UNION = "2"; // 银联
    public final static String ICBC = "1"; // 工行
    public final static String CCB = "3"; // 建行
    public final static String APPID = "YOUR_WECHAT_APP_ID";
    /**
     * These host-and-path strings carry no scheme, unlike BASE_URL.
     */
    public final static String WAP_SCCESSURL1 = "pay.ticketpay.example/payment/P/P011.do";
    public final static String WAP_SCCESSURL = "pay.ticketpay.example/payment/unionPayment/dealFrontRcvMsg.do";
    public final static String WAP_ALIPAY_SUCCESSURL = "pay.ticketpay.example/payment/alipay/aliPay.do";
    public final static String s1 = "203.0.113.10";
    public final static String s2 = "pay.ticketpay.example";

}
