package com.rm.bus100.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "com.rm.bus100.brand.update" (sent after login, registration, logout or a follow
 * change) and loads the alliance grid again, since which brands it shows depends on the member.
 */
class BrandUpdateReceiver extends BroadcastReceiver {
	final BrandFragment fragment;

	BrandUpdateReceiver(BrandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.rm.bus100.brand.update".equals(intent.getAction()) && fragment.getActivity() != null) {
			fragment.loadBrands();
		}
	}
}
