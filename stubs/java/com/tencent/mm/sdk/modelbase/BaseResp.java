// Stand-in for the old WeChat SDK com.tencent.mm.sdk (not served by any registry): a response from
// the WeChat app (errCode 0 = done, -2 = cancelled by the user). IWXAPI.handleIntent reads it from
// the intent extras named here.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

    public int errCode;
    public String errStr;
    public String transaction;
}
