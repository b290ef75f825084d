package com.rm.bus100.activity;

import com.rm.bus100.utils.DismissCallback;

/**
 * The "unfollow" button of the unfollow dialog (TicketDialogs.showUnfocusDialog runs the callback
 * from that button; the other button only closes). As with following, isFollowed is set to the
 * requested state before the request, so the response handler shows the unfollow toast.
 */
class UnfollowConfirmListener implements DismissCallback {
	final BrandDetailActivity activity;

	UnfollowConfirmListener(BrandDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.isFollowed = false;
		activity.requestFollow(false);
	}
}
