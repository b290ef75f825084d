/*
 * Pull-to-refresh callbacks that load nothing: each pull down or pull up posts a message that,
 * 5000 ms later, calls refreshFinish(0) or loadMoreFinish(0) on the layout.
 */
package com.rm.bus100.view.pullableview;

import android.os.Handler;
import android.os.Message;

import com.rm.bus100.view.PullToRefreshLayout;
import com.rm.bus100.view.PullToRefreshListener;

public class PullListener implements PullToRefreshListener {
	@Override
	public void onPullDownRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			// new Handler() binds to the calling thread's Looper, so this runs on that thread once
			// the delay has passed.
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}

	@Override
	public void onPullUpLoad(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadMoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}

}
