/*
 * Deletes a bound bank card from MyBankCardDetailsActivity and reports back to the caller. The
 * loading dialog is shown before the request. The task arguments are the request target, the user
 * identifier and the binding card id, in that order. For any reply other than null or "1", the
 * activity sets result code 2 with the card's position and isAorB flag and finishes, so the caller
 * learns which entry was removed.
 */
package com.garrefen.paysdk.activity;

import android.content.Intent;
import android.widget.Toast;

import com.garrefen.paysdk.fragment.MyBankCardFragment;
import com.garrefen.paysdk.listener.ApiRequest;
import com.garrefen.paysdk.request.DeleteBankCardRequest;
import com.garrefen.paysdk.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

class DeleteBankCardTask extends BaseLoadTask<String> {
	final MyBankCardDetailsActivity activity;

	DeleteBankCardTask(MyBankCardDetailsActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(String... params) {
		return requestDeleteCard(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Result codes: "0" closes with result code 2, and "1" shows a toast and stays. A null
		// result (a failed request, already reported) stays on the screen with the card.
		if (result == null) {
			activity.loadingDialog.dismiss();
		} else if ("0".equals(result)) {
			// This intent only carries extras for setResult; it is never started.
			Intent intent = new Intent(activity, MyBankCardFragment.class);
			intent.putExtra("position", activity.position);
			intent.putExtra("isAorB", activity.isAorB);
			activity.setResult(2, intent);
			activity.finish();
			activity.loadingDialog.dismiss();
		} else if ("1".equals(result)) {
			activity.loadingDialog.dismiss();
			Toast.makeText(activity.getApplicationContext(), "删除银行卡失败，请重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(activity, MyBankCardFragment.class);
			intent.putExtra("position", activity.position);
			intent.putExtra("isAorB", activity.isAorB);
			activity.setResult(2, intent);
			activity.finish();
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

	protected Object requestDeleteCard(String... params) {
		ApiRequest mApiRequest = new DeleteBankCardRequest();
		Map<String, String> mRequestParamMap = new HashMap<String, String>();
		// params[1] is the user identifier and params[2] the binding card id; fewer than three
		// entries throws ArrayIndexOutOfBoundsException.
		mRequestParamMap.put("userIdentifier", params[1]);
		mRequestParamMap.put("bindingCardId", params[2]);
		return mApiRequest.request(params[0], mRequestParamMap, activity);
	}
}
