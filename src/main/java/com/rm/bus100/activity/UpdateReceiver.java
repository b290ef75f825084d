package com.rm.bus100.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "com.rm.bus100.brand.update" (sent after login, logout or a follow change) and reloads
 * the brand list from page 1, as a pull-down refresh does.
 */
class UpdateReceiver extends BroadcastReceiver {
	final BrandActivity activity;

	UpdateReceiver(BrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.rm.bus100.brand.update".equals(intent.getAction())) {
			activity.loadMode = 1;
			activity.pageNo = 1;
			activity.loadBrands(false);
		}
	}
}
