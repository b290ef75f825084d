package com.garrefen.paysdk.activity;

import android.os.AsyncTask;

/**
 * 收银台的异步请求基类
 *
 * Params are the task's arguments (the request URL first), the result is whatever the request
 * returned (null on failure). The subclasses show the activity's loading dialog in onPreExecute
 * and dismiss it in onPostExecute; a cancelled task never reaches onPostExecute, so the dialog is
 * dismissed here instead.
 */
public abstract class BaseLoadTask<T> extends AsyncTask<T, Void, Object> {

	private final BaseActivity owner;

	public BaseLoadTask(BaseActivity activity) {
		this.owner = activity;
	}

	@Override
	protected void onCancelled(Object result) {
		super.onCancelled(result);
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
	}
}
