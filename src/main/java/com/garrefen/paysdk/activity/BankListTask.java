/*
 * Fetches the bound bank card list for an order in the background. It shows the activity's shared
 * loading dialog before the call. When a list comes back, it stores the list on the activity and
 * opens the card selection dialog. The task reads and writes the activity's fields directly, so
 * that activity must still be alive when the callbacks run.
 */
package com.garrefen.paysdk.activity;

import com.garrefen.paysdk.bean.CardBindInfo;
import com.garrefen.paysdk.listener.ApiRequest;
import com.garrefen.paysdk.request.BankCardListRequest;
import com.garrefen.paysdk.view.dialog.BankCardSelectDialog;
import com.garrefen.paysdk.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取银行卡列表的异步类
 *
 */
class BankListTask extends BaseLoadTask<String> {

    final PayHomeActivity_bak activity;

    BankListTask(PayHomeActivity_bak activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 请求银行卡列表
     */
    protected Object requestBankList(String... params) {
        ApiRequest request = new BankCardListRequest();
        Map<String, String> param = new HashMap<String, String>();
        // params[0] is the request URL and params[1] the order number, so callers must pass at
        // least two values.
        param.put("orderNo", params[1]);
        return request.request(params[0], param, activity);
    }

    @Override
    protected Object doInBackground(String... params) {
        return requestBankList((String[]) params);
    }

    @Override
    protected void onPostExecute(Object ret) {
        super.onPostExecute(ret);
        if (ret != null) {
            // The cast assumes the request yields a List of CardBindInfo; hasBankCardList is set
            // before the selection dialog opens.
            activity.bankCardList = (List<CardBindInfo>) ret;
            activity.hasBankCardList = true;
            BankCardSelectDialog bankListDialog = new BankCardSelectDialog(activity, activity,
                    activity.bankCardList, activity.selectedCard, BankCardSelectDialog.TYPE_FIRST);
            bankListDialog.show();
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
