/*
 * Receives the WeChat payment result and sends the user on to PayHomeActivity. Both onCreate and
 * onNewIntent pass the current intent to the IWXAPI, which calls back onResp with the outcome. A
 * cancel (errCode -2) shows a toast and opens PayHomeActivity with payType 4. Every other code
 * opens it with payType 0 and threePayType 6. Pressing back opens that same payType 0 screen and
 * then lets the default key handling run.
 */
package com.rm.bus100.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.garrefen.paysdk.activity.PayHomeActivity;
import com.rm.bus100.R;
import com.rm.bus100.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    /**
     * Created in onCreate and used again in onNewIntent, so both deliveries go through the same
     * handler.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipayweb);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            startActivity(new Intent(WXPayEntryActivity.this, PayHomeActivity.class).putExtra("payType", 0).putExtra("threePayType", 6));
        }
        // Returning the superclass result keeps the default back behaviour after the pay screen
        // has been started.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery, so later reads see this
        // result and not the one from creation.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        // Only -2 is handled as a cancel; every other errCode goes to the else branch with the
        // same extras as the back key.
        if (resp.errCode == -2) {//支付取消
            ToastUtils.showToast(getApplicationContext(), "取消支付!");
            startActivity(new Intent(WXPayEntryActivity.this, PayHomeActivity.class).putExtra("payType", 4));

        } else {
            startActivity(new Intent(WXPayEntryActivity.this, PayHomeActivity.class).putExtra("payType", 0).putExtra("threePayType", 6));//三方付款类型,用做界面显示类型 6微信

        }

    }
}
