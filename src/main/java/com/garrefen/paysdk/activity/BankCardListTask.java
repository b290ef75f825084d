/*
 * Fetches the bound bank cards for an order in the background and, on a reply, stores them on
 * PayVerificationActivity and opens the card selection dialog. onPreExecute shows the activity's
 * shared loading dialog, creating it on first use. The task arguments feed the request, and
 * onPostExecute records the list and the hasBankCardList flag before the dialog reads them.
 */
package com.garrefen.paysdk.activity;

import com.garrefen.paysdk.listener.ApiRequest;
import com.garrefen.paysdk.request.BankCardListRequest;
import com.garrefen.paysdk.view.dialog.BankCardSelectDialog;
import com.garrefen.paysdk.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BankCardListTask extends BaseLoadTask<String> {
	final PayVerificationActivity activity;

	BankCardListTask(PayVerificationActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(String... params) {
		return requestBankCardList(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null) {
			// The dialog built on the next lines reads bankCardList and selectedCard from the
			// activity, so the list must be stored first.
			activity.bankCardList = (List) result;
			activity.hasBankCardList = true;
			new BankCardSelectDialog(activity, activity, activity.bankCardList,
					activity.selectedCard, BankCardSelectDialog.TYPE_FIRST).show();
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

	protected Object requestBankCardList(String... params) {
		ApiRequest mApiRequest = new BankCardListRequest();
		Map<String, String> requestParamMap = new HashMap<String, String>();
		// params needs at least two entries: index 0 goes to the request call and index 1 is the
		// order number; fewer throws ArrayIndexOutOfBoundsException.
		requestParamMap.put("orderNo", params[1]);
		return mApiRequest.request(params[0], requestParamMap, activity);
	}
}
