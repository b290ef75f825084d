/*
 * Requests WeChat prepay arguments for an order in the background. When they arrive, it copies
 * them into a PayReq and sends it through the activity's WeChat API object, which hands the
 * payment to the WeChat app. The loading dialog is shown before the request and dismissed after
 * the send. The payment outcome is not handled in this class.
 */
package com.garrefen.paysdk.activity;

import com.garrefen.paysdk.bean.GetWeChatArg;
import com.garrefen.paysdk.listener.ApiRequest;
import com.garrefen.paysdk.request.WeChatOrderRequest;
import com.garrefen.paysdk.view.dialog.LoadingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付的异步类
 *
 */
class WeChatPayTask2 extends BaseLoadTask<String> {

    final PayHomeActivity_bak activity;

    WeChatPayTask2(PayHomeActivity_bak activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 请求微信支付接口
     *
     * @param params 网址、订单编码、hid、产品类型
     */
    protected Object requestWeChatOrder(String... params) {
        ApiRequest request = new WeChatOrderRequest();
        Map<String, String> param = new HashMap<String, String>();
        // The expected order is URL, order number, hid, product type; fewer than four values
        // throws ArrayIndexOutOfBoundsException.
        param.put("orderNo", params[1]);
        param.put("hid", params[2]);
        param.put("produceType", params[3]);
        return request.request(params[0], param, activity);
    }

    @Override
    protected Object doInBackground(String... params) {
        return requestWeChatOrder((String[]) params);
    }

    @Override
    protected void onPostExecute(Object ret) {
        super.onPostExecute(ret);
        if (ret != null) {
            activity.weChatArg = (GetWeChatArg) ret;

            PayReq weiChatPayReq = new PayReq();

            // The appId here and the value passed to registerApp are the same literal, and
            // registration runs just before sendReq on each payment.
            weiChatPayReq.appId = "YOUR_WECHAT_APP_ID";
            weiChatPayReq.partnerId = activity.weChatArg.getPartnerid();
            weiChatPayReq.prepayId = activity.weChatArg.getPrepayid();
            weiChatPayReq.packageValue = activity.weChatArg.getPackageName();
            weiChatPayReq.nonceStr = activity.weChatArg.getNoncestr();
            // Every field, including sign, is copied unchanged from the server response.
            weiChatPayReq.timeStamp = activity.weChatArg.getTimestamp();
            weiChatPayReq.sign = activity.weChatArg.getSign();
            activity.weChatApi.registerApp("YOUR_WECHAT_APP_ID");
            activity.weChatApi.sendReq(weiChatPayReq);
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity);
        }
        activity.loadingDialog.show();
    }
}
