/*
 * Draws one outlined dot per ViewPager page in a centred row and fills the dot of the current
 * page. setViewPager registers this view as the pager's page-change listener, so a page selection
 * updates currentPage and redraws. Every page event is also passed on to an optional second
 * listener. The page count is read from the pager's adapter on each measure and draw, so a new
 * count shows only after refresh() or another layout pass.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点页指示器：每页一个空心圆点横排居中，当前页的圆点实心。
 */
public class CirclePageIndicator extends View implements PageIndicator {

	// 圆点半径、间距（dp）
	private static final float RADIUS_DP = 3.5f;
	private static final float GAP_DP = 8f;

	private final Paint pageFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private float gap;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		super(context);
		init();
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Converts the dp constants to pixels: at density 2.0 the radius is 7px and the gap 16px.
		float density = getResources().getDisplayMetrics().density;
		radius = RADIUS_DP * density;
		gap = GAP_DP * density;
		// The interior fill has alpha 0, so dots of pages that are not current show only their 1dp
		// grey outline.
		pageFillPaint.setStyle(Paint.Style.FILL);
		pageFillPaint.setColor(0x00000000);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xFFDDDDDD);
		strokePaint.setStrokeWidth(density);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xFF3AB8A4);
	}

	/**
	 * Returns 0 when no pager or no adapter is bound; onMeasure then reserves only padding, stroke
	 * and 1px, and onDraw draws nothing.
	 */
	private int getPageCount() {
		if (viewPager == null) {
			return 0;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Rebinding the same pager only resyncs the current page, and passing null while already
		// unbound only refreshes.
		if (viewPager == view) {
			// 同一个ViewPager再绑一次：只刷新页数和当前页
			if (view != null) {
				currentPage = view.getCurrentItem();
			}
			refresh();
			return;
		}
		// The old pager is detached first so it no longer drives this indicator or the relayed
		// listener.
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = view;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(this);
			currentPage = viewPager.getCurrentItem();
		}
		refresh();
	}

	@Override
	public void setCurrentItem(int item) {
		if (viewPager != null) {
			viewPager.setCurrentItem(item);
		}
		// Set here as well rather than waiting for onPageSelected, so the value also changes when
		// no pager is bound.
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyPageSelected(ViewPager view, int position) {
		// Selections reported for any other pager are ignored.
		if (view == viewPager) {
			currentPage = position;
			invalidate();
		}
	}

	@Override
	public void refresh() {
		// 页数可能变了，重新测量
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The dot is updated before the event goes on to the relayed listener.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// Example: 3 pages at density 2 (radius 7, gap 16, stroke 2) with no padding give 42 + 32
		// + 4 + 1 = 79px; the stroke terms leave room for the outline at both ends.
		int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(count - 1, 0) * gap + 2 * strokePaint.getStrokeWidth() + 1);
		int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius
				+ 2 * strokePaint.getStrokeWidth() + 1);
		// resolveSize lets an exact parent size, or an at-most size smaller than the wanted size,
		// win.
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
				resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// Clamps a page index left over after the adapter shrank, so the filled dot stays on the
		// row.
		if (currentPage >= count) {
			currentPage = count - 1;
		}
		float step = 2 * radius + gap;
		float totalWidth = count * 2 * radius + (count - 1) * gap;
		// left is the centre of the first dot. Example: width 100, no padding, 3 dots spanning
		// 74px gives (100 - 74) / 2 + 7 = 20, so the centres are 20, 43 and 66 with a step of 23.
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f + radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			// Each dot gets its transparent fill and then its outline.
			canvas.drawCircle(cx, cy, radius, pageFillPaint);
			canvas.drawCircle(cx, cy, radius, strokePaint);
		}
		// The current page's dot is filled over its outline at the same centre.
		canvas.drawCircle(left + currentPage * step, cy, radius, fillPaint);
	}
}
