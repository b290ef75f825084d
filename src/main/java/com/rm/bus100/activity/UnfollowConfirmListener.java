package com.rm.bus100.activity;

import com.rm.bus100.view.OnConfirmListener;

/**
 * Confirmation of "unfollow this brand". As with following, isFollowed is set to the requested
 * state before the request, so the response handler shows the unfollow toast.
 */
class UnfollowConfirmListener implements OnConfirmListener {
	final BrandDetailActivity activity;

	UnfollowConfirmListener(BrandDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.isFollowed = false;
		activity.requestFollow(false);
	}
}
