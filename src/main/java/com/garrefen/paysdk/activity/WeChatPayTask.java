/*
 * Asks the server for WeChat payment parameters for an order and hands them to the WeChat client.
 * The background step sends the order number, hid and produceType through WeChatOrderRequest.
 * onPostExecute keeps the returned GetWeChatArg in weChatArg, copies its fields into a PayReq,
 * registers with wxApi and sends the request. The loading dialog shown beforehand is dismissed on
 * both paths.
 */
package com.garrefen.paysdk.activity;

import com.garrefen.paysdk.bean.GetWeChatArg;
import com.garrefen.paysdk.listener.ApiRequest;
import com.garrefen.paysdk.request.WeChatOrderRequest;
import com.garrefen.paysdk.view.dialog.LoadingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

class WeChatPayTask extends BaseLoadTask<String>
{
    final PayHomeActivity activity;

    WeChatPayTask(PayHomeActivity activity)
    {
        super(activity);
        this.activity = activity;
    }

    /**
     * Expects four strings: [0] is the request's first argument, followed by order number, hid and
     * produceType.
     */
    protected Object requestWeChatOrder(String... params)
    {
        ApiRequest request = new WeChatOrderRequest();
        Map<String, String> args = new HashMap<String, String>();
        args.put("orderNo", params[1]);
        args.put("hid", params[2]);
        args.put("produceType", params[3]);
        return request.request(params[0], args, activity);
    }

    @Override
    protected Object doInBackground(String... params)
    {
        return requestWeChatOrder(params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        if (result != null)
        {
            activity.weChatArg = (GetWeChatArg) result;
            // Each field is copied unchanged from the server response, which also supplies the
            // sign.
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = activity.weChatArg.getPartnerid();
            request.prepayId = activity.weChatArg.getPrepayid();
            request.packageValue = activity.weChatArg.getPackageName();
            request.nonceStr = activity.weChatArg.getNoncestr();
            request.timeStamp = activity.weChatArg.getTimestamp();
            request.sign = activity.weChatArg.getSign();
            // Registration comes before sendReq in this method.
            activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
            activity.wxApi.sendReq(request);
            activity.loadingDialog.dismiss();
        }
        else
        {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        if (activity.loadingDialog == null)
        {
            activity.loadingDialog = new LoadingDialog(activity);
        }
        activity.loadingDialog.show();
    }
}
