/*
 * Shows a wheel whose position is currentItem plus a pixel scrollingOffset. Drags call doScroll
 * directly. Flings and the closing snap run through a Scroller stepped by scrollStep, which feeds
 * per-frame deltas into doScroll. doScroll turns each whole row of offset into a change of
 * currentItem and notifies the changing listeners. A finished gesture ends in justify, which
 * scrolls to the nearest row and then reports that scrolling has finished. Each draw rebuilds an
 * unattached LinearLayout of the rows around the current item and paints it shifted by the offset.
 */
package com.rm.bus100.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮控件 for a {@link WheelViewAdapter}: the adapter's item views stacked vertically, with the
 * current item between two lines in the middle. Dragging and flinging turn it; when it stops the
 * nearest item is scrolled into the middle. It reports item changes to OnWheelChangedListener,
 * the start and end of a scroll to OnWheelScrollListener and a tap on an item to
 * OnWheelClickedListener.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int SCROLLING_DURATION = 400;
    private static final int LINE_COLOR = 0xFFCCCCCC;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic;
    /** How far the items are drawn below their resting place. */
    private int scrollingOffset;
    /**
     * Set by startScrolling and cleared only by finishScrolling, so a touch that interrupts a
     * fling continues the same started/finished pair of reports.
     */
    private boolean isScrollingPerformed;
    /**
     * The scroller's y at the previous step; scrollStep turns the scroller's cumulative y into
     * per-frame deltas, so it is zeroed before each new fling or justify.
     */
    private int lastScrollY;
    /**
     * Cached row height, where 0 means not yet measured; it is cleared whenever the adapter or its
     * data changes.
     */
    private int itemHeight;
    /** true while scrollStep runs a justify scroll rather than a fling. */
    private boolean justifying;

    /** The item views around the current item, drawn by this view (not attached to the window). */
    private final LinearLayout itemsLayout;
    /** Adapter position of the first view in itemsLayout. */
    private int firstItem;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Keeps a non-cyclic current item inside a shrunken list (0 when empty) without
            // notifying the changing listeners.
            int count = getItemsCount();
            if (!isCyclic && currentItem >= count) {
                currentItem = Math.max(count - 1, 0);
            }
            itemHeight = 0;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    /** Steps a fling or a justify scroll once per frame. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Both fling and startScroll are given negated distances, so lastScrollY - currY is
            // the step in doScroll's direction: a downward fling drives the scroller negative and
            // moves the items down.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // A fling ends in justify, whose own scroll then ends in finishScrolling; the
            // justifying flag tells the two endings apart.
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (justifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returns true only to stop a running fling or justify; the scroll stays
                // performed, so the release that follows justifies and eventually reports
                // finished.
                if (isScrollingPerformed) {
                    scroller.forceFinished(true);
                    removeCallbacks(scrollStep);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // Drag distances come as previous minus current, so the sign flips: moving the
                // finger down gives a positive delta and moves the items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                justifying = false;
                // Bounds the fling's travel: effectively unbounded on a cyclic wheel, otherwise
                // the height of all items; doScroll still clamps at the ends.
                int limit = isCyclic ? Integer.MAX_VALUE / 2 : getItemsCount() * getItemHeight();
                scroller.fling(0, 0, 0, (int) -velocityY / 2, 0, 0, -limit, limit);
                removeCallbacks(scrollStep);
                postOnAnimation(scrollStep);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int h = getItemHeight();
                if (h > 0) {
                    // Counts rows from the middle, including the current offset; e.g. with 40 px
                    // rows and offset 0, a tap 85 px below the middle rounds 2.1 to 2, giving
                    // currentItem + 2. The tap only notifies the listeners and selects nothing.
                    float fromCenter = e.getY() - centerY() - scrollingOffset;
                    int index = currentItem + Math.round(fromCenter / h);
                    int count = getItemsCount();
                    if (isCyclic && count > 0) {
                        index = ((index % count) + count) % count;
                    }
                    if (index >= 0 && index < count) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(WheelView.this, index);
                        }
                    }
                }
                // Returning false leaves a tap's ACTION_UP unhandled, so onTouchEvent justifies
                // afterwards.
                return false;
            }
        });
        // With long press on, the detector stops reporting scrolls after a long press, which would
        // freeze a slow drag.
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            // Unregistering the old adapter stops its data changes from reaching this view.
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        currentItem = 0;
        scrollingOffset = 0;
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(count, 1);
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects an item at once (wrapped on a cyclic wheel), reporting a change to the listeners. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (isCyclic) {
            // Example: with 12 items, -1 wraps to 11 and 13 wraps to 1.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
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

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        // Listeners hear only real changes, and receive both the old and the new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    /** Height of one item: the measured height of the adapter's first item view. */
    private int getItemHeight() {
        // Measured once with no size limits, then cached. With no items or a zero-height view, the
        // 40 dp fallback is returned but not cached, so measuring is retried on the next call.
        if (itemHeight == 0 && getItemsCount() > 0) {
            View view = viewAdapter.getItem(0, null, itemsLayout);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
        }
        if (itemHeight == 0) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        }
        return itemHeight;
    }

    /** Moves the items by delta pixels (down when positive), changing the current item on the way. */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        scrollingOffset += delta;
        // Integer division truncates toward zero, so only whole rows passed move the current item;
        // e.g. 40 px rows, currentItem 5, offset 0, delta 95 give passed 2, item 3, offset 15.
        int passed = scrollingOffset / h;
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
        // The offset is saved before notifying and reassigned after, so any change a listener
        // makes to scrollingOffset inside changeCurrentItem (setCurrentItem zeroes it) is
        // overwritten.
        int offset = scrollingOffset;
        changeCurrentItem(pos);
        scrollingOffset = offset - passed * h;
        // Caps the overshoot at half the view height, or one row if that is larger; e.g. a 200 px
        // view with 40 px rows allows up to 100 px either way.
        int limit = Math.max(getHeight() / 2, h);
        scrollingOffset = Math.max(-limit, Math.min(limit, scrollingOffset));
        invalidate();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
            isScrollingPerformed = false;
        }
        invalidate();
    }

    /** Scrolls the nearest item into the middle: the next one when more than half of it is in. */
    private void justify() {
        int h = getItemHeight();
        int count = getItemsCount();
        int offset = scrollingOffset;
        int delta;
        // Beyond half a row the move finishes at the neighbouring item, unless that would pass an
        // end of a non-cyclic list; otherwise the wheel returns to offset 0. E.g. with 40 px rows,
        // offset 30 scrolls +10 to 40, which doScroll turns into currentItem - 1 at offset 0;
        // offset -25 scrolls -15; offset 15 scrolls -15.
        if (offset > h / 2 && (isCyclic || currentItem > 0)) {
            delta = h - offset;
        } else if (offset < -h / 2 && (isCyclic || currentItem < count - 1)) {
            delta = -h - offset;
        } else {
            delta = -offset;
        }
        if (delta != 0) {
            lastScrollY = 0;
            justifying = true;
            scroller.startScroll(0, 0, 0, -delta, SCROLLING_DURATION);
            removeCallbacks(scrollStep);
            postOnAnimation(scrollStep);
        } else {
            finishScrolling();
        }
    }

    /** Fills itemsLayout with the views from one above the top row to one below the bottom row. */
    private void buildItems() {
        itemsLayout.removeAllViews();
        // One extra view above and below the visible rows so that a partly scrolled edge row is
        // drawn: 5 visible rows give currentItem - 3 to currentItem + 3, seven views.
        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        int count = getItemsCount();
        for (int i = firstItem; i <= currentItem + half; i++) {
            View view;
            if (isCyclic && count > 0) {
                view = viewAdapter.getItem(((i % count) + count) % count, null, itemsLayout);
            } else if (i >= 0 && i < count) {
                view = viewAdapter.getItem(i, null, itemsLayout);
            } else {
                // Outside a non-cyclic list the adapter's empty item is used, and any null is
                // replaced by a blank View. This keeps the row count fixed, so the current item
                // stays the (currentItem - firstItem)th child that onDraw relies on.
                view = viewAdapter.getEmptyItem(null, itemsLayout);
            }
            if (view == null) {
                view = new View(getContext());
            }
            // Every row is forced to the same height, which doScroll, justify and onDraw all
            // assume.
            itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getItemHeight()));
        }
        int width = Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0);
        // itemsLayout is never attached, so it is measured at the content width and laid out by
        // hand here; each getItem call passes null, so the adapter has no view to reuse.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        if (getItemsCount() > 0) {
            View view = viewAdapter.getItem(currentItem, null, itemsLayout);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width += view.getMeasuredWidth();
            }
        }
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getItemHeight();
        float center = centerY();
        if (getItemsCount() > 0) {
            // Rebuilt on every draw so that the views always surround the current item after a
            // scroll has changed it.
            buildItems();
            canvas.save();
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            // The view of currentItem is the (currentItem - firstItem)th; its centre goes to the middle.
            float top = center - h / 2f - (currentItem - firstItem) * h + scrollingOffset;
            // Example: 40 px rows, middle at 100 and 5 visible rows (current view is child 3) give
            // top = 100 - 20 - 120 + offset, so at offset 0 the current row spans 80..120 between
            // the lines.
            canvas.translate(getPaddingLeft(), top);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, linePaint);
        canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, or when disabled, every touch is consumed and ignored.
        if (getItemsCount() == 0 || !isEnabled()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking over the gesture once the wheel is touched.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The detector reports ACTION_UP as handled only when it became a fling, so a release
        // after a drag or a tap justifies here; a fling justifies when it ends.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }
}
