/*
 * Every measure pass swaps the parent's height spec for AT_MOST Integer.MAX_VALUE >> 2, so no
 * height limit from the parent applies; the width spec is passed on as given.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：按全部条目的高度测量自己，放在ScrollView、对话框或弹窗里时
 * 所有条目都显示出来，由外层负责滚动。
 */
public class NoScorllListView extends ListView {

	public NoScorllListView(Context context) {
		super(context);
	}

	public NoScorllListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScorllListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST加上极大的高度，ListView就会测量全部条目并取它们的总高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The shift by two keeps the value within MeasureSpec's size bits, because its top two
		// bits store the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
