/*
 * A LinearLayout that builds one equal-width TextView tab per ViewPager page and draws a sliding
 * indicator, a bottom underline and dividers between tabs. setViewPager must be called before tabs
 * exist: it clears the children, installs SlidingTabPageChangeListener on the pager and creates
 * the tabs from the pager's adapter, which must also implement TabTitleProvider.
 * updateScrollPosition stores the page position and offset that onDraw uses to place the
 * indicator. setCurrentPage moves the pager and notifies each registered OnTabSelectedCallback.
 * Style attributes read in the constructor set colours and sizes before the paints are created.
 */
package com.rm.bus100.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义导航组件
 */
@SuppressLint("NewApi")
public class SlidingTabLayout extends LinearLayout {

	// 未选中的颜色
	static String unselectedTextColor = "#888888";
	// 选中的颜色
	static String selectedTextColor = "#008dd6";
	/**
	 * Colour 0 is fully transparent, so the indicator and the dividers, which share this default,
	 * are invisible unless styled.
	 */
	private final int defaultIndicatorColor = 0;
	private final int defaultBackgroundColor = Color.TRANSPARENT;
	private final int defaultTabTextSize = 13;
	private final int defaultTabPadding = 10;
	private final int defaultDividerWidth = 1;
	private final int defaultIndicatorHeight = 5;
	private final int defaultUnderlineHeight = 2;
	private final int defaultDividerPadding = 8;
	private final int defaultUnderlineColor = 0xFFDDDDDD;

	/**
	 * Together with positionOffset, written only by updateScrollPosition and read by onDraw.
	 */
	private int currentPosition;
	private float positionOffset;
	/**
	 * Null until setViewPager runs, so setCurrentPage and populateTabs need it set first.
	 */
	ViewPager viewPager;
	private Paint indicatorPaint;
	private Paint dividerPaint;
	private Paint underlinePaint;

	private int indicatorColor = defaultIndicatorColor;
	private int dividerColor = defaultIndicatorColor;
	private int dividerPadding = defaultDividerPadding;
	private int underlineColor = defaultUnderlineColor;
	private int underlineHeight = defaultUnderlineHeight;
	private int indicatorHeight = defaultIndicatorHeight;
	private int dividerWidth = defaultDividerWidth;

	OnPageChangeListener pageChangeListener;
	private TabTitleProvider tabAdapter;

	List<TextView> tabViews;
	List<OnTabSelectedCallback> clickTabListeners;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Retrieve styles attributes
		TypedArray custom = context.obtainStyledAttributes(attrs,
				com.rm.bus100.R.styleable.SlidingTabLayout);

		// Only attributes present in the XML are returned by getIndex. Case numbers are indices
		// into the SlidingTabLayout styleable array, in this order: underline colour, underline
		// height, divider colour, divider padding, divider width, indicator colour, indicator
		// height.
		int n = custom.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = custom.getIndex(i);
			switch (attr) {
			case 0:
				underlineColor = custom.getColor(attr, defaultUnderlineColor);
				break;
			case 1:
				// Dimensions are read in pixels. When an attribute is absent, its field keeps the
				// initializer value, a raw pixel count that is not scaled by density.
				underlineHeight = (int) custom.getDimension(attr,
						defaultUnderlineHeight
								* getResources().getDisplayMetrics().density);
				break;
			case 2:
				dividerColor = custom.getColor(attr, defaultIndicatorColor);
				break;
			case 3:
				dividerPadding = (int) custom.getDimension(attr,
						defaultDividerPadding
								* getResources().getDisplayMetrics().density);
				break;
			case 4:
				dividerWidth = (int) custom.getDimension(attr,
						defaultDividerWidth
								* getResources().getDisplayMetrics().density);
				break;
			case 5:
				indicatorColor = custom.getColor(attr, defaultIndicatorColor);
				break;
			case 6:
				indicatorHeight = (int) custom.getDimension(attr,
						defaultIndicatorHeight
								* getResources().getDisplayMetrics().density);
				break;
			}
		}
		custom.recycle();

		// The paints copy the colours and width now, so later changes to those fields would not
		// reach them.
		initPaints();
	}

	private TextView createTabView(Context context) {
		TextView textview = new TextView(context);
		textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTabTextSize);
		textview.setGravity(Gravity.CENTER);
		// Zero width with weight 1 makes all tabs share the row equally. Padding is 10 dp, for
		// example 30 px at density 3.
		LayoutParams params = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);
		textview.setLayoutParams(params);
		int padding = (int) (defaultTabPadding * getResources()
				.getDisplayMetrics().density);
		textview.setPadding(padding, padding, padding, padding);
		textview.setAllCaps(true);
		return textview;
	}

	/**
	 * 更新指示器的位置
	 * @param position 位置
	 * @param positionOffset
	 */
	final void updateScrollPosition(int position, float positionOffset) {
		this.currentPosition = position;
		this.positionOffset = positionOffset;
		// Invalidating makes onDraw place the indicator at the new position.
		invalidate();
	}

	/**
	 * 初始化色值
	 */
	private void initPaints() {
		// LinearLayout skips onDraw by default, so drawing must be enabled for the indicator and
		// lines to appear.
		setWillNotDraw(false);
		dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dividerPaint.setColor(dividerColor);
		dividerPaint.setStrokeWidth(dividerWidth);

		indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		indicatorPaint.setColor(indicatorColor);

		underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		underlinePaint.setColor(underlineColor);
	}

	/**
	 * 根据viewpager内容生成TabView
	 */
	private void populateTabs() {
		// The adapter must be non-null and implement TabTitleProvider, or the cast below throws.
		// All tabs share one click listener.
		PagerAdapter adapter = viewPager.getAdapter();
		SlidingTabClickListener tabClickListener = new SlidingTabClickListener(
				this);
		// 生成view
		tabAdapter = (TabTitleProvider) adapter;
		tabViews = new ArrayList<TextView>();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView textview = createTabView(getContext());
			textview.setOnClickListener(tabClickListener);
			textview.setText(tabAdapter.getPageTitle(i));
			// Only the starting colours are set here: the first tab as selected, the rest as
			// unselected.
			if (i == 0) {
				textview.setTextColor(Color.parseColor(selectedTextColor));
			} else {
				textview.setTextColor(Color.parseColor(unselectedTextColor));
			}
			addView(textview);

			tabViews.add(textview);
		}
	}

	/**
	 * 绘制指示器、底部线条和分隔线
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		final int height = getHeight();
		final int tabCount = getChildCount();
		if (tabCount == 0) {
			// 没有view不能绘制
			return;
		}

		// Children are treated as tabs by index, so currentPosition must be a valid child index.
		final View selectedTab = getChildAt(currentPosition);
		int left = selectedTab.getLeft();
		int right = selectedTab.getRight();

		// 滑动中时在当前tab与下一个tab之间插值
		if (positionOffset > 0.f) {
			// While the pager is scrolling, the next tab must exist as a child.
			View nextTab = getChildAt(currentPosition + 1);
			final int nextTabLeft = nextTab.getLeft();
			final int nextTabRight = nextTab.getRight();

			// Linear blend between the two tabs: with offset 0.25, left 0 and next left 100, the
			// indicator's left edge is at 25.
			left = (int) (positionOffset * nextTabLeft + (1.0f - positionOffset)
					* left);
			right = (int) (positionOffset * nextTabRight + (1.0f - positionOffset)
					* right);
		}
		// 绘制指示器
		canvas.drawRect(left, height - indicatorHeight, right, height,
				indicatorPaint);

		// 绘制底部线条
		canvas.drawRect(0, height - underlineHeight, getWidth(), height,
				underlinePaint);

		// 绘制中间
		for (int i = 0; i < getChildCount() - 1; i++) {
			// A divider sits at the right edge of every tab except the last, inset by
			// dividerPadding at the top and bottom.
			View tab = getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(),
					height - dividerPadding, dividerPaint);
		}

	}

	/**
	 * 设置tab点击回调
	 * 
	 * @param clickTabListeners
	 */
	public void setClickTabListenerList(
			List<OnTabSelectedCallback> clickTabListeners) {
		this.clickTabListeners = clickTabListeners;
	}

	/**
	 * 页面切换
	 * 
	 * @param position
	 */
	public void setCurrentPage(int position) {
		// The pager moves first, then each callback receives the same position.
		viewPager.setCurrentItem(position);

		if (!StringUtils.isEmpty(clickTabListeners)) {
			for (OnTabSelectedCallback al : clickTabListeners) {
				al.onTabSelected(position);
			}
		}
	}

	public void setViewPager(ViewPager viewPager) {
		// Tabs are removed before the null check, so a null argument leaves the layout empty and
		// then throws.
		this.removeAllViews();

		if (viewPager == null) {
			throw new RuntimeException("ViewPager不能为空");
		}

		this.viewPager = viewPager;
		// setOnPageChangeListener keeps a single listener, so this replaces any listener already
		// set on the pager.
		this.viewPager
				.setOnPageChangeListener(new SlidingTabPageChangeListener(this));

		populateTabs();
	}

	public void setViewPagerOnChangeListener(
			OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}
}
