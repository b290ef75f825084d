/*
 * A Gallery that mirrors its selection into an optional DotIndiactor, can advance by itself on a
 * timer, and turns each fling into a one-item step. It registers itself as the Gallery's selection
 * listener and forwards each event to the listener stored by its overridden setter. Any touch
 * cancels the pending auto-slide task and reposts it 3 s after the touch ends. When an intercept
 * view is set, every touch asks that parent not to intercept, so horizontal drags stay with the
 * gallery. animateScroll imitates a short drag by dispatching synthetic touch events.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.rm.bus100.app.AppConfig;

public class PicGallery extends Gallery implements
		android.widget.AdapterView.OnItemSelectedListener {

	private DotIndiactor dotIndicator;
	private ViewGroup interceptView;

	/** 是否开启自动滚动 */
	private boolean autoSlide = false;
	/** 自动滚动的间隔 */
	private final int autoSlideInterval = 5000;

	private AdapterView.OnItemSelectedListener itemSelectedListener = null;
	/**
	 * Posted on this view's handler by setAutoSlide and onTouchEvent, and removed on detach.
	 */
	private Runnable autoSlideTask = new PicGalleryAutoScroll(this);

	public PicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered through super so the overridden setter below does not store this view as the
		// forwarded listener.
		super.setOnItemSelectedListener(this);
	}

	public PicGallery(Context context) {
		super(context);
		super.setOnItemSelectedListener(this);
	}

	/**
	 * A swipe counts as rightward when the finger ends further right than it started.
	 */
	private boolean isSwipeRight(MotionEvent startEvent,
			MotionEvent endEvent) {
		return endEvent.getX() > startEvent.getX();
	}

	public void setDotIndicator(DotIndiactor dotIndicator) {
		this.dotIndicator = dotIndicator;
	}

	/**
	 * Sends one down event, 21 move steps and one up event. It sleeps 10 ms between moves, so the
	 * call blocks its thread for about 200 ms.
	 */
	public void animateScroll(boolean toRight) {
		int x = toRight ? 300 : 50;
		MotionEvent pressEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 10, 0);
		dispatchTouchEvent(pressEvent);
		// The step size is screenWidth/200 clamped to 2..4. A width of 1080 gives 5, clamped to 4,
		// so a drag moves 84 px; a width under 200 gives 0, which becomes 2.
		int timeRate = AppConfig.screenWidth / 200;
		if (timeRate <= 0) {
			timeRate = 2;
		} else if (timeRate > 4) {
			timeRate = 4;
		}
		for (int m = 0; m < 20; m++) {
			if (!toRight) {
				x -= timeRate;
			} else {
				x += timeRate;
			}
			MotionEvent moveEvent = MotionEvent.obtain(
					SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
					MotionEvent.ACTION_MOVE, x, 10, 0);
			dispatchTouchEvent(moveEvent);
			try {
				Thread.sleep(10L);
			} catch (InterruptedException ignored) {
			}
		}
		// One more step is added before the release, so the up event is reported 21 steps from the
		// start.
		if (!toRight) {
			x -= timeRate;
		} else {
			x += timeRate;
		}
		MotionEvent releaseEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 10, 0);
		dispatchTouchEvent(releaseEvent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Asked on every dispatched event, including the synthetic ones from animateScroll.
		if (interceptView != null) {
			interceptView.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the task on detach keeps it from running after the view is gone.
		removeCallbacks(this.autoSlideTask);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean res = false;
		if (e1 != null && e2 != null) {
			// A rightward swipe is mapped to DPAD_LEFT (previous item) and a leftward swipe to
			// DPAD_RIGHT (next item), so one fling moves one item whatever its velocity. It
			// returns true only when both events are present.
			onKeyDown(isSwipeRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
					: KeyEvent.KEYCODE_DPAD_RIGHT, null);
			res = true;
		}
		return res;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (interceptView != null) {
			interceptView.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (this.dotIndicator != null) {
			this.dotIndicator.setCurrent(position);
		}
		if (this.itemSelectedListener != null) {
			this.itemSelectedListener.onItemSelected(parent, view, position, id);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		if (this.itemSelectedListener != null) {
			this.itemSelectedListener.onNothingSelected(parent);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch removes the pending task. On up or cancel the task is reposted after 3000 ms,
		// which is shorter than the 5000 ms used by setAutoSlide.
		if (this.autoSlide) {
			int action = event.getAction();
			removeCallbacks(autoSlideTask);
			if (action == MotionEvent.ACTION_CANCEL
					|| action == MotionEvent.ACTION_UP) {
				postDelayed(autoSlideTask, 3000L);
			} 
		} 
		return super.onTouchEvent(event);
	}

	public void setAutoSlide(boolean auto) {
		this.autoSlide = auto;
		// Pending callbacks are removed first, so repeated calls never stack several tasks.
		removeCallbacks(this.autoSlideTask);
		if (auto)
			postDelayed(this.autoSlideTask, this.autoSlideInterval);
	}

	public void setInterceptView(ViewGroup v) {
		this.interceptView = v;
	}

	@Override
	public void setOnItemSelectedListener(
			android.widget.AdapterView.OnItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}

	@Override
	public void setSelection(int position) {
		// The dot indicator is updated before the Gallery moves, and setCurrent wraps positions
		// past its count.
		if (dotIndicator != null) {
			this.dotIndicator.setCurrent(position);
		}
		super.setSelection(position);
	}

	@Override
	public void setSelection(int position, boolean animate) {
		if (dotIndicator != null) {
			this.dotIndicator.setCurrent(position);
		}
		super.setSelection(position, animate);
	}

}
