/*
 * Measures with AT_MOST Integer.MAX_VALUE >> 2 as the height on every pass, ignoring the parent's
 * height limit; the width spec passes through unchanged.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：按全部行的高度测量自己，放在ScrollView或列表头部里时
 * 所有格子都显示出来，由外层负责滚动。
 */
public class NoScorllGridView extends GridView {

	public NoScorllGridView(Context context) {
		super(context);
	}

	public NoScorllGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScorllGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST加上极大的高度，GridView就会测量全部行并取它们的总高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Shifting by two keeps the value inside MeasureSpec's size bits, since its top two bits
		// hold the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
