/*
 * Loads the user's cards for MyBankCardActivity and chooses the fragment to show. The request
 * sends params[1] as userIdentifier. On a MyBankCardInfo reply, NoneMyBankCardFragment is added
 * when both the credit and debit lists are empty; otherwise a MyBankCardFragment built with the
 * activity's mobile is added. The loading dialog, created on first use, is shown before the
 * request and dismissed after either outcome.
 */
package com.garrefen.paysdk.activity;

import android.support.v4.app.FragmentTransaction;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bean.MyBankCardInfo;
import com.garrefen.paysdk.fragment.MyBankCardFragment;
import com.garrefen.paysdk.fragment.NoneMyBankCardFragment;
import com.garrefen.paysdk.listener.ApiRequest;
import com.garrefen.paysdk.request.MyBankCardListRequest;
import com.garrefen.paysdk.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

class MyBankCardLoadTask extends BaseLoadTask<String> {
	final MyBankCardActivity activity;

	MyBankCardLoadTask(MyBankCardActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(String... params) {
		return requestBankCards(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null) {
			activity.cardInfo = (MyBankCardInfo) result;
			// Both lists must be non-null, since size() is called on each. A reply with one empty
			// list and one non-empty list still takes the card-list branch.
			if (activity.cardInfo.getCredits().size() == 0
					&& activity.cardInfo.getDebits().size() == 0) {
				FragmentTransaction transaction = activity
						.getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.fragment_mybankcard, new NoneMyBankCardFragment());
				transaction.commit();
			} else {
				FragmentTransaction transaction = activity
						.getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.fragment_mybankcard,
						MyBankCardFragment.newInstance(activity.mobile));
				transaction.commit();
			}
			activity.loadingDialog.dismiss();
		} else {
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

	protected Object requestBankCards(String... params) {

		ApiRequest mApiRequest = new MyBankCardListRequest();
		Map<String, String> mRequestParamMap = new HashMap<String, String>();
		// params[0] goes to the request call and params[1] is the user identifier.
		mRequestParamMap.put("userIdentifier", params[1]);
		return mApiRequest.request(params[0], mRequestParamMap, activity);
	}
}
