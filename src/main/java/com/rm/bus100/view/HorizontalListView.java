/*
 * Lays out adapter views side by side and scrolls them by relayout, not by View scrolling.
 * Gestures and flings change scrollOffset, and onLayout then moves every child by dx, the
 * difference between the laid-out position currentX and scrollOffset. In each layout pass,
 * children that have moved fully out of view go to a recycle queue. New views are then added on
 * either side from the adapter, reusing queued views as convertView, until both edges are covered.
 * Finally the children are placed from displayOffset. maxX stays unbounded until the last item has
 * been laid out, so scrolling right is clamped only after that. A data change flagged in
 * dataChanged rebuilds all children at the previous scroll position.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表：条目从左到右排开，只创建可见的条目并回收移出屏幕的条目，
 * 支持拖动、快速滑动和条目的点击、长按、选中回调（手势由
 * {@link HorizontalListGestureListener} 处理）。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    // 最左边可见条目的前一个位置（初始为-1）
    int firstVisibleIndex = -1;
    // 最右边可见条目的后一个位置
    private int lastVisibleIndex = 0;
    // 当前已布局到的滚动位置
    private int currentX;
    // 要滚动到的位置（手势修改它后requestLayout）
    int scrollOffset;
    // 最大滚动位置，到达最后一个条目时才确定
    private int maxX = Integer.MAX_VALUE;
    // 最左边可见条目相对本控件左边的偏移（<=0）
    private int displayOffset = 0;
    /**
     * Drives flings; onLayout reads its current position on each pass.
     */
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Views removed at either edge wait here and are handed to adapter.getView as convertView, one
     * per new item.
     */
    private final Queue<View> removedViewQueue = new LinkedList<View>();
    OnItemSelectedListener onItemSelectedListener;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
    // 数据变了，下次布局时重新填充
    boolean dataChanged = false;
    /**
     * Registered on whichever adapter is current and unregistered from the previous one in
     * setAdapter.
     */
    private final DataSetObserver dataObserver = new HorizontalListObserver(this);

    public HorizontalListView(Context context) {
        super(context);
        initView();
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Resets the scroll bookkeeping and creates a new Scroller and GestureDetector, but does not
     * remove children; reset and the data-change path call removeAllViewsInLayout themselves.
     */
    private synchronized void initView() {
        firstVisibleIndex = -1;
        lastVisibleIndex = 0;
        displayOffset = 0;
        currentX = 0;
        scrollOffset = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new HorizontalListGestureListener(this));
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops its changes from reaching this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        // 没有选中条目的概念
        return null;
    }

    @Override
    public void setSelection(int position) {
        // 不支持按位置选中
    }

    /**
     * 回到最左边，清空所有条目后重新布局.
     */
    synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * viewPos -1 appends at the right end and 0 inserts at the left; each child is measured with
     * at most this view's width and height.
     */
    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度不固定时取第一个条目的高度
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && adapter != null && adapter.getCount() > 0) {
            // The first item is built only to read its height and is then put back in the recycle
            // queue for the first layout to reuse. Example: a 40px item with 4px top and bottom
            // padding gives 48, capped by an AT_MOST size.
            View child = adapter.getView(0, removedViewQueue.poll(), this);
            if (child.getLayoutParams() == null) {
                child.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            removedViewQueue.offer(child);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Setting currentX back to 0 while scrollOffset keeps the old position makes this pass
        // refill from item 0 out to the old viewport, with dx equal to minus the old position.
        if (dataChanged) {
            // 数据变了：保留滚动位置，重新填充
            int oldCurrentX = currentX;
            initView();
            removeAllViewsInLayout();
            scrollOffset = oldCurrentX;
            dataChanged = false;
        }
        // During a fling, each pass takes its target from the Scroller.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
        }
        // Clamps the target to the range 0 to maxX; reaching either end also stops a fling.
        if (scrollOffset <= 0) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        if (scrollOffset >= maxX) {
            scrollOffset = maxX;
            scroller.forceFinished(true);
        }
        // dx is how far the children move in this pass: scrolling from 0 to 30 gives dx = -30,
        // shifting everything 30px left. Children are removed first, gaps are filled next and
        // positions are set last, all with the same dx.
        int dx = currentX - scrollOffset;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = scrollOffset;
        if (!scroller.isFinished()) {
            // 惯性滑动还没结束，下一帧继续布局
            post(new LayoutRequester(this));
        }
    }

    /**
     * Edges are read from the children before they move; with no children both edges start at 0,
     * so filling begins at the left border.
     */
    private void fillList(final int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, final int dx) {
        // Adds items while the right edge, after the move, is still inside the view and items
        // remain.
        while (rightEdge + dx < getWidth() && lastVisibleIndex < adapter.getCount()) {
            View child = adapter.getView(lastVisibleIndex, removedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            // Example for maxX: at currentX 100, with the last item ending at rightEdge 500 in a
            // 320px view, maxX = 100 + 500 - 320 = 280; content narrower than the view gives 0.
            if (lastVisibleIndex == adapter.getCount() - 1) {
                // 最后一个条目放进来后，最大滚动位置就确定了
                maxX = Math.max(currentX + rightEdge - getWidth(), 0);
            }
            lastVisibleIndex++;
        }
    }

    private void fillListLeft(int leftEdge, final int dx) {
        // firstVisibleIndex points just left of the first child and stops at -1; displayOffset
        // moves left by each added width so positioning starts at the new first child.
        while (leftEdge + dx > 0 && firstVisibleIndex >= 0) {
            View child = adapter.getView(firstVisibleIndex, removedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            firstVisibleIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        // A child is dropped once its right edge would be at or left of 0 after the move;
        // displayOffset grows by its width so the following child keeps its place.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViewQueue.offer(child);
            removeViewInLayout(child);
            firstVisibleIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // On the right, a child whose left edge would reach the view's width is dropped and
        // lastVisibleIndex steps back, so fillListRight can add it again later.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViewQueue.offer(child);
            removeViewInLayout(child);
            lastVisibleIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            // displayOffset takes up this pass's dx, and the children are then placed edge to edge
            // from it at their measured sizes, each with its top at 0.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the touch first and the gesture detector always sees it too; the event
        // counts as handled if either one handles it.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    boolean onFlingEvent(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // Velocity is negated because a finger moving left (negative velocityX) must raise the
            // offset, so -2000 becomes a fling of +2000 bounded to the range 0 to maxX. The lock
            // matches the synchronized onLayout that reads the Scroller.
            scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    /**
     * Stopping the Scroller makes the next layout pass stop following the fling and keep the
     * current offset.
     */
    boolean onDownEvent(MotionEvent e) {
        // 按下时停止惯性滑动
        scroller.forceFinished(true);
        return true;
    }
}
