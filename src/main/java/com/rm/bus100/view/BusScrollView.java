/*
 * Forwards every scroll position change to one optional listener, with the view itself and the new
 * and previous offsets; the base ScrollView handles the scroll first.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能回调滚动位置的ScrollView，首页用它随滚动改变标题栏的透明度。
 */
public class BusScrollView extends ScrollView {

	/**
	 * Stays null until setScrollViewListener is called, and while it is null scroll changes are
	 * simply not reported.
	 */
	private OnBusScrollListener scrollViewListener;

	public BusScrollView(Context context) {
		super(context);
	}

	public BusScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BusScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(OnBusScrollListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
		}
	}
}
