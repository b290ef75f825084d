package com.rm.bus100.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CheckBox;

/**
 * 滑动开关 (the rider list's send-message switch). It is a CheckBox, so callers use
 * setChecked/isChecked and CompoundButton.OnCheckedChangeListener. As the callers use it, the
 * unchecked state is the open one: unchecked draws the coloured track with the thumb on the right,
 * checked the grey track with the thumb on the left. A tap toggles it; a drag moves the thumb and
 * releasing sets the side the thumb is on. A change made by touch slides the thumb there frame by
 * frame; setChecked from code moves it at once.
 */
public class SwitchButton extends CheckBox {

	/** Share of the track the thumb slides per frame. */
	private static final float SLIDE_STEP = 0.15f;
	private static final int DEFAULT_WIDTH_DP = 50;
	private static final int DEFAULT_HEIGHT_DP = 30;

	/** true while the thumb is still sliding towards the side of the current state. */
	boolean pressed;
	/**
	 * Thumb position, 0 = left (checked, off) … 1 = right (unchecked, open). No initializer:
	 * CheckBox's constructor already calls setChecked, which sets it.
	 */
	private float thumbPos;
	/** Set by a touch so that the next setChecked slides the thumb. */
	private boolean slideNext;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private final int touchSlop;
	private float downX;
	private float downThumbPos;
	private boolean dragging;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		thumbPos = targetPos();
	}

	private float targetPos() {
		return isChecked() ? 0f : 1f;
	}

	@Override
	public void setChecked(boolean checked) {
		boolean slide = slideNext;
		slideNext = false;
		super.setChecked(checked);
		// A listener may have set the state back; follow whatever it is now.
		if (slide && getWindowToken() != null) {
			if (!pressed) {
				pressed = true;
				DelayedRunner.postNextFrame(new SwitchButtonRepeatRunnable(this));
			}
		} else {
			pressed = false;
			thumbPos = targetPos();
		}
		invalidate();
	}

	/** One frame of the slide: moves the thumb a step towards its side, ends there. */
	void onPressRepeat() {
		float target = targetPos();
		if (dragging) {
			pressed = false;
			return;
		}
		if (thumbPos < target) {
			thumbPos = Math.min(target, thumbPos + SLIDE_STEP);
		} else {
			thumbPos = Math.max(target, thumbPos - SLIDE_STEP);
		}
		if (thumbPos == target) {
			pressed = false;
		}
		invalidate();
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
		// The CheckBox box and text are not drawn, only the switch.
		track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		FilterSwitchView.drawSwitch(canvas, paint, track, thumbPos, isEnabled());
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
			slideNext = true;
			if (dragging) {
				dragging = false;
				// 松手时拇指在右半边为开启（未选中）
				Runnable check = new SwitchButtonCheckRunnable(this, thumbPos < 0.5f);
				if (!post(check)) {
					check.run();
				}
			} else {
				// performClick toggles the CheckBox (and plays the click sound / calls OnClickListener)
				Runnable click = new SwitchButtonClickRunnable(this);
				if (!post(click)) {
					click.run();
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			dragging = false;
			slideNext = true;
			setChecked(isChecked());
			return true;
		default:
			return true;
		}
	}
}
