package com.garrefen.paysdk.view.wheel;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器 (the card expiry year/month wheels): a ScrollView of text rows that shows offset rows
 * above and below the selected one. The list holds offset empty rows at each end, so selectedIndex
 * counts them too: with offset 2 the first real item has selectedIndex 2. When a scroll stops,
 * SnapRunnable aligns the nearest row between the two divider lines and reports it through the
 * WheelListener.
 */
public class WheelViewNew extends ScrollView {

	private static final int SELECTED_COLOR = 0xFF333333;
	private static final int UNSELECTED_COLOR = 0xFFBBBBBB;
	private static final int DIVIDER_COLOR = 0xFFCCCCCC;
	private static final int TEXT_SIZE_SP = 20;

	/** 选中项上下各显示的条数 */
	int offset = 1;
	/** 选中项下标（含两端的空白行） */
	int selectedIndex = 1;
	int itemHeight;
	/** Scroll position when the last stop check started. */
	int initialY;
	/** ms between two checks whether the scroll has stopped */
	int checkInterval = 50;
	Runnable scrollerTask;
	Paint paint;
	int viewWidth;

	private LinearLayout views;
	private final List<String> items = new ArrayList<String>();
	private WheelListener listener;

	public WheelViewNew(Context context) {
		this(context, null);
	}

	public WheelViewNew(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		scrollerTask = new SnapRunnable(this);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(DIVIDER_COLOR);
		paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
	}

	/** 设置选中项上下各显示几条 */
	public void setOffset(int offset) {
		this.offset = Math.max(offset, 0);
		requestLayout();
	}

	/**
	 * Shows these items. The selected row stays where it was, or moves to the last item when the
	 * new list is shorter.
	 */
	public void setItems(List<String> list) {
		items.clear();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		if (list != null) {
			items.addAll(list);
		}
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		int count = list == null ? 0 : list.size();
		selectedIndex = Math.max(offset, Math.min(selectedIndex, offset + count - 1));
		refreshItemView(getScrollY());
		requestLayout();
		post(new ScrollToItemRunnable(this, selectedIndex - offset));
	}

	public void setOnWheelViewListener(WheelListener listener) {
		this.listener = listener;
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		tv.setPadding(padding, padding, padding, padding);
		if (itemHeight == 0) {
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
			if (itemHeight <= 0) {
				itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
			}
		}
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		return tv;
	}

	/** Colours the row at the middle of the window dark and the others light. */
	private void refreshItemView(int y) {
		if (itemHeight == 0) {
			return;
		}
		int position = y / itemHeight + offset;
		if (y % itemHeight > itemHeight / 2) {
			position++;
		}
		for (int i = 0; i < views.getChildCount(); i++) {
			View child = views.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
			}
		}
	}

	/** Top and bottom of the selected row, in this view's coordinates. */
	int[] obtainSelectedAreaBorder() {
		return new int[] { itemHeight * offset, itemHeight * (offset + 1) };
	}

	void onSelectedCallBack() {
		if (listener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
			listener.onChanged(selectedIndex, items.get(selectedIndex));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemHeight > 0) {
			// The window is exactly offset * 2 + 1 rows high.
			int height = itemHeight * (offset * 2 + 1) + getPaddingTop() + getPaddingBottom();
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		setBackgroundDrawable(new WheelDividerDrawable(this));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && itemHeight > 0) {
			// 松手后等滚动停下再对齐
			initialY = getScrollY();
			removeCallbacks(scrollerTask);
			postDelayed(scrollerTask, checkInterval);
		}
		return super.onTouchEvent(ev);
	}
}
