package com.rm.bus100.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * On/off slide switch of the shift filters (仅显示有票, 高速). The state it shows when it is attached
 * comes from the saved preference that the filter screens write before they show it; a tap or a
 * drag changes it and reports the new state to the subclass's listener. reset() puts it back on,
 * the unrestricted default that the reset buttons also write into the filter.
 */
abstract class FilterSwitchView extends View {

	/** 开启时的轨道颜色 */
	static final int ON_COLOR = 0xFFFF9900;
	/** 关闭时的轨道颜色 */
	static final int OFF_COLOR = 0xFFCCCCCC;
	private static final int THUMB_COLOR = 0xFFFFFFFF;
	private static final int THUMB_BORDER_COLOR = 0xFFDDDDDD;
	/** Time the thumb takes to slide from one end to the other. */
	private static final long SLIDE_MILLIS = 150;
	private static final int DEFAULT_WIDTH_DP = 50;
	private static final int DEFAULT_HEIGHT_DP = 30;

	/** true: 开启 */
	boolean state = true;
	/** Thumb position: 0 = left (off), 1 = right (on). */
	private float thumbPos = 1f;
	private long lastFrameTime;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private final int touchSlop;
	private float downX;
	private float downThumbPos;
	private boolean dragging;

	FilterSwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	/** The saved preference the switch shows when it is attached. */
	abstract boolean readSavedState();

	/** Reports a change made by the user. */
	abstract void notifyChange(boolean newState);

	/** 复位：回到开启状态（不通知监听器，调用方自己写入筛选条件） */
	public void reset() {
		setState(true, false);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isInEditMode()) {
			state = readSavedState();
			thumbPos = state ? 1f : 0f;
			invalidate();
		}
	}

	private void setState(boolean newState, boolean fromUser) {
		boolean changed = newState != state;
		state = newState;
		lastFrameTime = SystemClock.uptimeMillis();
		invalidate();
		if (changed && fromUser) {
			notifyChange(newState);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int w = (int) (DEFAULT_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight();
		int h = (int) (DEFAULT_HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float target = state ? 1f : 0f;
		if (!dragging && thumbPos != target) {
			// Slide the thumb a step towards its side and ask for the next frame.
			long now = SystemClock.uptimeMillis();
			float step = Math.max(now - lastFrameTime, 1) / (float) SLIDE_MILLIS;
			lastFrameTime = now;
			thumbPos = target > thumbPos ? Math.min(target, thumbPos + step) : Math.max(target, thumbPos - step);
			if (thumbPos != target) {
				postInvalidateDelayed(DelayedRunner.DEFAULT_DELAY);
			}
		}
		track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		drawSwitch(canvas, paint, track, thumbPos, isEnabled());
	}

	/**
	 * Draws a rounded track, coloured in proportion to pos, and a round thumb at pos (0 = left,
	 * 1 = right). Shared with {@link SwitchButton}.
	 */
	static void drawSwitch(Canvas canvas, Paint paint, RectF track, float pos, boolean enabled) {
		if (track.width() <= 0 || track.height() <= 0) {
			return;
		}
		int alpha = enabled ? 255 : 128;
		float radius = track.height() / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(blend(OFF_COLOR, ON_COLOR, pos));
		paint.setAlpha(alpha);
		canvas.drawRoundRect(track, radius, radius, paint);
		float inset = Math.max(1f, track.height() / 15f);
		float thumbRadius = radius - inset;
		float cx = track.left + radius + (track.width() - 2 * radius) * pos;
		float cy = track.centerY();
		paint.setColor(THUMB_COLOR);
		paint.setAlpha(alpha);
		canvas.drawCircle(cx, cy, thumbRadius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1f);
		paint.setColor(THUMB_BORDER_COLOR);
		paint.setAlpha(alpha);
		canvas.drawCircle(cx, cy, thumbRadius, paint);
	}

	private static int blend(int from, int to, float f) {
		int a = (int) (((from >>> 24) & 0xff) + ((((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * f));
		int r = (int) (((from >> 16) & 0xff) + ((((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * f));
		int g = (int) (((from >> 8) & 0xff) + ((((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * f));
		int b = (int) ((from & 0xff) + (((to & 0xff) - (from & 0xff)) * f));
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float travel = getWidth() - getPaddingLeft() - getPaddingRight() - (getHeight() - getPaddingTop() - getPaddingBottom());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downThumbPos = thumbPos;
			dragging = false;
			setPressed(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
				dragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (dragging && travel > 0) {
				thumbPos = Math.max(0f, Math.min(1f, downThumbPos + (event.getX() - downX) / travel));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			setPressed(false);
			if (dragging) {
				dragging = false;
				// 拖动松手：停在哪一半就是哪个状态
				setState(thumbPos >= 0.5f, true);
			} else {
				setState(!state, true);
			}
			performClick();
			return true;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			dragging = false;
			setState(state, false);
			return true;
		default:
			return true;
		}
	}
}
