/*
 * Tells a pull-to-refresh container whether this grid sits at an edge. Both pulls are allowed when
 * there are no items; otherwise a pull is allowed only when the first or last child lies fully
 * inside the list padding.
 */
package com.rm.bus100.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 可以放进 {@link com.rm.bus100.view.PullToRefreshLayout} 的GridView：
 * 滚到顶部时可以下拉，滚到底部时可以上拉。
 */
public class PullableGridView extends GridView implements Pullable {

	public PullableGridView(Context context) {
		super(context);
	}

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			// 没有item的时候也可以下拉刷新
			return true;
		}
		// 第一行完全可见
		View first = getChildAt(0);
		// getChildAt(0) is the first visible child, not adapter item 0, so the position check must
		// hold as well.
		return getFirstVisiblePosition() == 0 && first != null
				&& first.getTop() >= getListPaddingTop();
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			// 没有item的时候也可以上拉加载
			return true;
		}
		if (getLastVisiblePosition() == getCount() - 1) {
			// 滑到底部了，且最后一个格子完全可见
			View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
			return last != null && last.getBottom() <= getMeasuredHeight() - getListPaddingBottom();
		}
		return false;
	}
}
