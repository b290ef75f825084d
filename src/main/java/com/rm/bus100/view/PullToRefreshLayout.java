package com.rm.bus100.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rm.bus100.view.pullableview.Pullable;

/**
 * 下拉刷新、上拉加载更多的布局。
 * <p>
 * 内容控件（实现了 {@link Pullable} 的 PullableListView、PullableGridView 等）放在本布局里；
 * 下拉头和上拉头由本布局自己创建，下拉头在内容上方，上拉头在内容下方。内容可以下拉时往下拉，
 * 超过下拉头的高度松手就进入刷新并回调 {@link PullToRefreshListener#onPullDownRefresh}；
 * 可以上拉时同理回调 {@link PullToRefreshListener#onPullUpLoad}。刷新或加载完成后调用
 * {@link #refreshFinish(int)} / {@link #loadMoreFinish(int)}，结果为 {@link #SUCCEED}、
 * {@link #NO_MORE} 或 {@link #FAIL}。
 */
public class PullToRefreshLayout extends RelativeLayout {

    // 初始状态
    public static final int INIT = 0;
    // 释放刷新
    public static final int RELEASE_TO_REFRESH = 1;
    // 正在刷新
    public static final int REFRESHING = 2;
    // 释放加载
    public static final int RELEASE_TO_LOAD = 3;
    // 正在加载
    public static final int LOADING = 4;
    // 操作完毕
    public static final int DONE = 5;

    // 刷新/加载成功
    public static final int SUCCEED = 0;
    // 没有更多数据
    public static final int NO_MORE = 1;
    // 刷新/加载失败
    public static final int FAIL = 2;

    // 当前状态
    int state = INIT;
    // 刷新回调接口
    private PullToRefreshListener listener;

    // 下拉的距离（>=0）。注意：pullDownDistance和pullUpOffset不会同时不为0
    float pullDownDistance = 0;
    // 上拉的距离（<=0）
    float pullUpOffset = 0;
    // 释放刷新的距离，即下拉头的高度
    float refreshOffset;
    // 释放加载的距离，即上拉头的高度
    float loadOffset;
    // 回滚速度
    float moveSpeed = 8;
    // 刷新/加载过程中又被手指推动过：回弹时不在下拉头（上拉头）处悬停
    boolean autoHolding = false;

    // 回弹计时器，第一次需要回弹时才创建（它带一个线程）
    PullToRefreshTimer timer;
    // 下拉头
    View headerView;
    // 上拉头
    View footerView;

    private TextView headerArrow;
    private ProgressBar headerProgress;
    private TextView headerText;
    private TextView footerArrow;
    private ProgressBar footerProgress;
    private TextView footerText;

    // 按下Y坐标，上一个事件点Y坐标
    private float downY, lastY;
    // 手指滑动距离与下拉头的滑动距离比，中间会随正切函数变化
    private float ratio = 2;
    // 过滤多点触碰
    private int events;
    // 这两个变量用来控制pull的方向，如果不加控制，当情况满足可上拉又可下拉时没法下拉
    private boolean canPullDown = true;
    private boolean canPullUp = true;

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        headerArrow = new TextView(context);
        headerProgress = new ProgressBar(context);
        headerText = new TextView(context);
        headerView = createPullView(context, headerArrow, headerProgress, headerText, "↓");
        footerArrow = new TextView(context);
        footerProgress = new ProgressBar(context);
        footerText = new TextView(context);
        footerView = createPullView(context, footerArrow, footerProgress, footerText, "↑");
        addView(headerView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(INIT);
    }

    /**
     * 下拉头/上拉头：箭头、进度圈和状态文字横排居中。
     */
    private View createPullView(Context context, TextView arrow, ProgressBar progress, TextView text, String arrowText) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        int padding = dp(15);
        view.setPadding(0, padding, 0, padding);
        arrow.setText(arrowText);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        arrow.setTextColor(Color.GRAY);
        view.addView(arrow);
        int size = dp(24);
        view.addView(progress, new LinearLayout.LayoutParams(size, size));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(Color.GRAY);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(10);
        view.addView(text, textParams);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnRefreshListener(PullToRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 完成刷新操作，显示刷新结果。注意：刷新完成后一定要调用这个方法
     *
     * @param refreshResult {@link #SUCCEED}、{@link #NO_MORE} 或 {@link #FAIL}
     */
    public void refreshFinish(int refreshResult) {
        headerProgress.setVisibility(View.GONE);
        headerArrow.setVisibility(View.GONE);
        switch (refreshResult) {
            case SUCCEED:
                headerText.setText("刷新成功");
                break;
            case NO_MORE:
                headerText.setText("没有更多数据了");
                break;
            default:
                headerText.setText("刷新失败");
                break;
        }
        if (pullDownDistance > 0) {
            // 刷新结果停留1秒
            new PullToRefreshFinishHandler(this).sendEmptyMessageDelayed(0, 1000);
        } else {
            setState(DONE);
            onRefreshFinished();
        }
    }

    /**
     * 加载完毕，显示加载结果。注意：加载完成后一定要调用这个方法
     *
     * @param loadResult {@link #SUCCEED}、{@link #NO_MORE} 或 {@link #FAIL}
     */
    public void loadMoreFinish(int loadResult) {
        footerProgress.setVisibility(View.GONE);
        footerArrow.setVisibility(View.GONE);
        switch (loadResult) {
            case SUCCEED:
                footerText.setText("加载成功");
                break;
            case NO_MORE:
                footerText.setText("没有更多数据了");
                break;
            default:
                footerText.setText("加载失败");
                break;
        }
        if (pullUpOffset < 0) {
            // 加载结果停留1秒
            new PullToRefreshDelayedFinishHandler(this).sendEmptyMessageDelayed(0, 1000);
        } else {
            setState(DONE);
            onRefreshFinished();
        }
    }

    /**
     * 刷新或加载结束后收起下拉头/上拉头。
     */
    void onRefreshFinished() {
        hide();
    }

    /**
     * 改变状态，同时更新下拉头和上拉头的显示。
     */
    void setState(int to) {
        state = to;
        switch (state) {
            case INIT:
                // 下拉头、上拉头都回到初始样子
                headerArrow.setVisibility(View.VISIBLE);
                headerArrow.setRotation(0);
                headerProgress.setVisibility(View.GONE);
                headerText.setText("下拉刷新");
                footerArrow.setVisibility(View.VISIBLE);
                footerArrow.setRotation(0);
                footerProgress.setVisibility(View.GONE);
                footerText.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headerArrow.setRotation(180);
                headerText.setText("释放立即刷新");
                break;
            case REFRESHING:
                headerArrow.setVisibility(View.GONE);
                headerProgress.setVisibility(View.VISIBLE);
                headerText.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                footerArrow.setRotation(180);
                footerText.setText("释放立即加载");
                break;
            case LOADING:
                footerArrow.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setText("正在加载...");
                break;
            default:
                // DONE：保留刷新/加载结果的文字
                break;
        }
    }

    /**
     * 不限制上拉或下拉
     */
    private void releasePull() {
        canPullDown = true;
        canPullUp = true;
    }

    /**
     * 回弹：由计时器驱动 {@link PullToRefreshMoveHandler} 一步步收起下拉头/上拉头。
     */
    private void hide() {
        if (pullDownDistance == 0 && pullUpOffset == 0) {
            // 已经收起，不用回弹
            if (timer != null) {
                timer.cancelTask();
            }
            if (state != REFRESHING && state != LOADING) {
                setState(INIT);
            }
            return;
        }
        if (timer == null) {
            timer = new PullToRefreshTimer(this, new PullToRefreshMoveHandler(this));
        }
        timer.startTask(5);
    }

    /**
     * 内容控件：第一个不是下拉头/上拉头的子控件。
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private boolean contentCanPullDown() {
        View content = getContentView();
        return content instanceof Pullable && ((Pullable) content).canPullDown();
    }

    private boolean contentCanPullUp() {
        View content = getContentView();
        return content instanceof Pullable && ((Pullable) content).canPullUp();
    }

    /*
     * 由父控件决定是否分发事件，防止事件冲突
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                if (timer != null) {
                    timer.cancelTask();
                }
                events = 0;
                releasePull();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // 过滤多点触碰
                events = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (events == 0) {
                    if (pullDownDistance > 0 || (contentCanPullDown() && canPullDown && state != LOADING)) {
                        // 可以下拉，正在加载时不能下拉
                        // 对实际滑动距离做缩小，造成用力拉的感觉
                        pullDownDistance = pullDownDistance + (ev.getY() - lastY) / ratio;
                        if (pullDownDistance < 0) {
                            pullDownDistance = 0;
                            canPullDown = false;
                            canPullUp = true;
                        }
                        if (pullDownDistance > getMeasuredHeight()) {
                            pullDownDistance = getMeasuredHeight();
                        }
                        if (state == REFRESHING) {
                            // 正在刷新的时候触摸移动
                            autoHolding = true;
                        }
                    } else if (pullUpOffset < 0 || (contentCanPullUp() && canPullUp && state != REFRESHING)) {
                        // 可以上拉，正在刷新时不能上拉
                        pullUpOffset = pullUpOffset + (ev.getY() - lastY) / ratio;
                        if (pullUpOffset > 0) {
                            pullUpOffset = 0;
                            canPullDown = true;
                            canPullUp = false;
                        }
                        if (pullUpOffset < -getMeasuredHeight()) {
                            pullUpOffset = -getMeasuredHeight();
                        }
                        if (state == LOADING) {
                            // 正在加载的时候触摸移动
                            autoHolding = true;
                        }
                    } else {
                        releasePull();
                    }
                } else {
                    events = 0;
                }
                lastY = ev.getY();
                // 根据下拉距离改变比例
                if (getMeasuredHeight() > 0) {
                    ratio = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight() * (pullDownDistance + Math.abs(pullUpOffset))));
                }
                if (pullDownDistance > 0 || pullUpOffset < 0) {
                    requestLayout();
                }
                if (pullDownDistance > 0) {
                    if (pullDownDistance <= refreshOffset && (state == RELEASE_TO_REFRESH || state == DONE)) {
                        // 下拉距离没达到刷新的距离且当前状态是释放刷新，改变状态为下拉刷新
                        setState(INIT);
                    }
                    if (pullDownDistance >= refreshOffset && state == INIT) {
                        // 下拉距离达到刷新的距离且当前状态是初始状态，改变状态为释放刷新
                        setState(RELEASE_TO_REFRESH);
                    }
                } else if (pullUpOffset < 0) {
                    if (-pullUpOffset <= loadOffset && (state == RELEASE_TO_LOAD || state == DONE)) {
                        setState(INIT);
                    }
                    if (-pullUpOffset >= loadOffset && state == INIT) {
                        setState(RELEASE_TO_LOAD);
                    }
                }
                // pullDownDistance和pullUpOffset不会同时不为0，所以相加就是拉动的距离
                if ((pullDownDistance + Math.abs(pullUpOffset)) > 8) {
                    // 防止下拉过程中误触发长按事件和点击事件
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullDownDistance > refreshOffset || -pullUpOffset > loadOffset) {
                    // 正在刷新时往下拉（正在加载时往上拉），释放后下拉头（上拉头）不隐藏
                    autoHolding = false;
                }
                if (state == RELEASE_TO_REFRESH) {
                    setState(REFRESHING);
                    // 刷新操作
                    if (listener != null) {
                        listener.onPullDownRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    setState(LOADING);
                    // 加载操作
                    if (listener != null) {
                        listener.onPullUpLoad(this);
                    }
                }
                hide();
                break;
            case MotionEvent.ACTION_CANCEL:
                // 事件被父控件拦截：不触发刷新/加载，直接收起
                if (state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
                    setState(INIT);
                }
                hide();
                break;
            default:
                break;
        }
        // 事件分发交给父类
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 释放刷新/加载的距离就是下拉头/上拉头的高度
        refreshOffset = headerView.getMeasuredHeight();
        loadOffset = footerView.getMeasuredHeight();
        // 内容整体随拉动距离移动，(pullDownDistance + pullUpOffset)就是偏移量，不用区分当前状态
        int offset = (int) (pullDownDistance + pullUpOffset);
        int contentBottom = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                child.offsetTopAndBottom(offset);
            }
        }
        View content = getContentView();
        if (content != null) {
            contentBottom = content.getBottom();
        } else {
            contentBottom += offset;
        }
        headerView.layout(0, offset - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), offset);
        footerView.layout(0, contentBottom, footerView.getMeasuredWidth(), contentBottom + footerView.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancelTask();
        }
        super.onDetachedFromWindow();
    }
}
