// Stand-in for the old WeChat SDK com.tencent.mm.sdk (not served by any registry). The WeChat app
// is not installed here: isWXAppInstalled and registerApp answer false and sendReq sends nothing
// and returns false. handleIntent reads a response from the intent extras named in BaseResp
// (errCode required) and hands it to the handler's onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    private static final String TAG = "WXAPIFactory";

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i(TAG, "sendReq " + req.getClass().getSimpleName() + " for " + registeredAppId
                        + ": WeChat is not installed");
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra(BaseResp.EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(BaseResp.EXTRA_ERR_CODE, 0);
                resp.errStr = intent.getStringExtra(BaseResp.EXTRA_ERR_STR);
                resp.transaction = intent.getStringExtra(BaseResp.EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
