/*
 * Fetches the cards bound for an order and opens the card picker. The returned list replaces the
 * activity's bankCardList, and hasBankCardList is set to true, so later verification intents
 * report that a list exists. BankCardSelectDialog then opens with the current selectedCard passed
 * in. The loading dialog is shown before the request and dismissed afterwards either way.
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

class LoadBankCardsTask extends BaseLoadTask<String>
{
    final PayHomeActivity activity;

    LoadBankCardsTask(PayHomeActivity activity)
    {
        super(activity);
        this.activity = activity;
    }

    /**
     * params[0] is the request's first argument and params[1] is the order number.
     */
    protected Object requestBankCards(String... params)
    {
        ApiRequest request = new BankCardListRequest();
        Map<String, String> args = new HashMap<String, String>();
        args.put("orderNo", params[1]);
        return request.request(params[0], args, activity);
    }

    @Override
    protected Object doInBackground(String... params)
    {
        return requestBankCards(params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        if (result != null)
        {
            // The cast only checks that the result is a List; the element type is not verified
            // here.
            activity.bankCardList = (List<CardBindInfo>) result;
            activity.hasBankCardList = true;
            new BankCardSelectDialog(activity, activity, activity.bankCardList,
                    activity.selectedCard, BankCardSelectDialog.TYPE_FIRST).show();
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
