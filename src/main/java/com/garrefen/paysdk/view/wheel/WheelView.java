/*
 * Draws a vertical picker wheel of adapter texts and turns touches into item changes. Touches go
 * to a GestureDetector; a finger lift it does not consume calls justify(), which starts a Scroller
 * run toward the nearest item and posts MESSAGE_JUSTIFY to animationHandler. doScroll is the one
 * place here that moves scrollingOffset and, through changeCurrentItem, currentItem, while
 * startScrolling and finishScrolling bracket a scroll with one pair of listener callbacks guarded
 * by isScrollingPerformed. The scroll-state fields are package-private, so the gesture listener
 * and scroll handler of this package can read and write them.
 */
package com.garrefen.paysdk.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮控件: draws the texts of a {@link WheelAdapter} as a vertical wheel with the current item
 * between two lines in the middle. Dragging scrolls it (WheelGestureListener), a fling keeps it
 * turning (WheelScrollHandler steps the Scroller), and when it stops it is justified so that an
 * item sits in the middle. scrollingOffset is how far the items are drawn below their resting
 * place; a whole item height of it moves currentItem by one.
 */
public class WheelView extends View {

	/** Message that steps a fling; justify() follows when the scroller finishes. */
	private static final int MESSAGE_SCROLL = 0;
	/** Message that steps the justify scroll; finishScrolling() follows. */
	private static final int MESSAGE_JUSTIFY = 1;
	/**
	 * Length in ms that justify() gives the Scroller for its run.
	 */
	private static final int SCROLLING_DURATION = 400;
	/**
	 * onMeasure makes the wheel this many item heights tall: with 5 rows of 100px the height is
	 * 500px plus padding.
	 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/**
	 * Rows away from the middle use this light grey; the row centred between the lines uses
	 * VALUE_TEXT_COLOR.
	 */
	private static final int ITEMS_TEXT_COLOR = 0xFF999999;
	private static final int VALUE_TEXT_COLOR = 0xFF333333;
	private static final int LINE_COLOR = 0xFFCCCCCC;

	WheelAdapter adapter;
	int currentItem;
	boolean isCyclic;
	boolean isScrollingPerformed;
	/**
	 * doScroll keeps it within plus or minus max(half the view height, one item height).
	 */
	int scrollingOffset;
	/**
	 * Scroller y at the previous step; justify() resets it to 0 because each of its runs starts at
	 * y 0.
	 */
	int lastScrollY;
	Scroller scroller;
	Handler animationHandler;

	private int visibleItems = DEF_VISIBLE_ITEMS;
	private int itemHeight;
	private final TextPaint itemsPaint;
	private final TextPaint valuePaint;
	private final Paint linePaint;
	private final int itemPadding;
	private final GestureDetector gestureDetector;
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		itemsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setTextSize(textSize);
		itemsPaint.setColor(ITEMS_TEXT_COLOR);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		// Copying itemsPaint carries over its size, anti-aliasing and centre alignment, so the two
		// paints differ only in colour.
		valuePaint = new TextPaint(itemsPaint);
		valuePaint.setColor(VALUE_TEXT_COLOR);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
		itemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		// With long press on, a finger held still would stop the detector from reporting the drag
		// that follows.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		animationHandler = new WheelScrollHandler(this);
	}

	/**
	 * currentItem is set directly, so changing listeners hear nothing; requestLayout is needed
	 * because the width depends on the texts.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** 可见条数 */
	public void setVisibleItems(int count) {
		// At least one row, so the measured height never falls to the padding alone.
		visibleItems = Math.max(count, 1);
		requestLayout();
		invalidate();
	}

	/** 循环滚动 */
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Selects the item at once (wrapped on a cyclic wheel), reporting a change to the listeners. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (isCyclic) {
			// Wraps in both directions: with 5 items, -1 gives 4 and 7 gives 2.
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			// Out of range on a plain wheel is ignored without notice.
			return;
		}
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	private void changeCurrentItem(int index) {
		// Selecting the current item again fires no listener.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	/**
	 * Computed once and cached: with ascent -40, descent 11 and 30px padding (10dp at density 3)
	 * it is 51 + 60 = 111.
	 */
	int getItemHeight() {
		if (itemHeight == 0) {
			Paint.FontMetricsInt fm = valuePaint.getFontMetricsInt();
			itemHeight = fm.descent - fm.ascent + 2 * itemPadding;
		}
		return itemHeight;
	}

	/** Moves the items by delta pixels (down when positive) and changes the current item on the way. */
	void doScroll(int delta) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		int height = getItemHeight();
		scrollingOffset += delta;
		// Integer division truncates toward zero, so passed counts whole items either way: height
		// 100, currentItem 3, offset 40, delta 130 gives offset 170, passed 1, pos 2, and offset
		// 70 afterwards.
		int passed = scrollingOffset / height;
		int pos = currentItem - passed;
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			passed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			passed = currentItem - count + 1;
			pos = count - 1;
		}
		// A listener run by changeCurrentItem may call setCurrentItem, which zeroes
		// scrollingOffset, so the new offset is computed from this saved value.
		int offset = scrollingOffset;
		changeCurrentItem(pos);
		scrollingOffset = offset - passed * height;
		// 两端最多拉出半个控件高
		int limit = Math.max(getHeight() / 2, height);
		scrollingOffset = Math.max(-limit, Math.min(limit, scrollingOffset));
		invalidate();
	}

	void startScrolling() {
		// Repeated calls during one drag fire onScrollingStarted only once.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	void finishScrolling() {
		if (isScrollingPerformed) {
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			isScrollingPerformed = false;
		}
		invalidate();
	}

	void clearMessages() {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	void setNextMessage(int message) {
		// Clearing first lets a new fling or justify replace any pending step, so only one
		// animation runs.
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	/** Scrolls the nearest item into the middle: the next one when more than half of it is in. */
	void justify() {
		if (adapter == null) {
			return;
		}
		int height = getItemHeight();
		int count = adapter.getItemsCount();
		int offset = scrollingOffset;
		int delta;
		// With height 100, an offset of 60 gives delta 40: the offset reaches 100, doScroll steps
		// back one item and leaves 0. At the first item of a plain wheel there is no item above,
		// so the offset returns to 0.
		if (offset > height / 2 && (isCyclic || currentItem > 0)) {
			delta = height - offset;
		} else if (offset < -height / 2 && (isCyclic || currentItem < count - 1)) {
			delta = -height - offset;
		} else {
			delta = -offset;
		}
		if (delta != 0) {
			// WheelScrollHandler passes lastScrollY - currY to doScroll, so scroll to -delta.
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -delta, SCROLLING_DURATION);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			// Already aligned, so the scroll ends without animation.
			finishScrolling();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize fits the wanted width and height to the parent's constraints.
		int width = maxTextWidth() + 4 * itemPadding + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	private int maxTextWidth() {
		if (adapter == null) {
			return 0;
		}
		int maxLength = adapter.getMaxTextLength();
		if (maxLength > 0) {
			// A positive maximum length estimates the width as that many "0" glyphs instead of
			// measuring every item.
			return (int) Math.ceil(maxLength * valuePaint.measureText("0"));
		}
		float max = 0;
		int count = adapter.getItemsCount();
		for (int i = 0; i < count; i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				max = Math.max(max, valuePaint.measureText(text));
			}
		}
		return (int) Math.ceil(max);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getItemHeight();
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The two lines are drawn even when there is nothing to show.
		canvas.drawLine(0, centerY - height / 2f, getWidth(), centerY - height / 2f, linePaint);
		canvas.drawLine(0, centerY + height / 2f, getWidth(), centerY + height / 2f, linePaint);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		Paint.FontMetrics fm = valuePaint.getFontMetrics();
		// Drawing at itemCenter - textCenter puts the middle of the glyph box on the item's
		// centre.
		float textCenter = (fm.ascent + fm.descent) / 2f;
		// One extra row past each edge keeps rows present while they slide in: 5 visible items
		// draw i from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float itemCenter = centerY + i * height + scrollingOffset;
			// Only the row whose centre lies within half an item of the middle gets the dark
			// paint.
			boolean middle = Math.abs(itemCenter - centerY) < height / 2f;
			canvas.drawText(text, centerX, itemCenter - textCenter, middle ? valuePaint : itemsPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed even when nothing can scroll, so they do not reach views behind.
		if (adapter == null || !isEnabled()) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Stops an enclosing scrolling parent from taking the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// A lift the detector reports handled (its onFling or onSingleTapUp returning true) skips
		// this call; otherwise the wheel is justified at once.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}
}
