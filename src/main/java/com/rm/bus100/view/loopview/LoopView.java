/*
 * Draws a vertical picker of strings whose middle row is the selection, and moves it by touch.
 * Drags and flings change totalScrollY, and a fling slows frame by frame before requesting
 * smoothScroll. smoothScroll snaps to the nearest row, then sends MSG_ITEM_SELECTED so
 * itemSelected can report it. Every row position comes from initPosition plus totalScrollY /
 * itemHeight, which is why setItems and setInitPosition zero totalScrollY. The animation field
 * holds at most one fling or snap runnable at a time.
 */
package com.rm.bus100.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 可循环滚动的滚轮选择器：竖排显示若干项，中间一项为选中项；拖动、快速滑动后
 * 自动对齐到最近的一项并回调 {@link LoopListener#onItemSelect(int)}。
 * <p>
 * 刷新、对齐、选中三个动作通过 {@link MessageHandler} 的消息 1000、2000、3000 触发。
 */
public class LoopView extends View {

    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SMOOTH_SCROLL = 2000;
    static final int MSG_ITEM_SELECTED = 3000;

    // 动画每一帧的间隔（毫秒）
    private static final int FRAME = 10;

    private final List<String> items = new ArrayList<String>();
    private LoopListener listener;
    // 是否循环
    private boolean loop = true;
    // 可见的项数（奇数，中间一项为选中项）
    private int itemsVisible = 7;
    private float itemHeight;
    // 初始选中项
    private int initPosition;
    // 相对初始选中项滚动的距离
    private float totalScrollY;
    /**
     * Set to -1 for an empty list; otherwise it changes only in setItems, setInitPosition and
     * itemSelected, so during a drag it still holds the last settled row.
     */
    private int selectedItem;

    private final Handler handler = new MessageHandler(this);
    private final GestureDetector gestureDetector;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();

    /**
     * The running fling or snap, or null when idle; onTouchEvent takes null to mean no fling began
     * on this release.
     */
    private Runnable animation;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        paintOuter.setTextSize(textSize);
        paintOuter.setColor(0xFFAFAFAF);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(0xFF313131);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(0xFFC5C5C5);
        itemHeight = textSize * 2;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                stopAnimation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so dragging up raises
                // totalScrollY and brings later items to the middle.
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startFling(velocityY);
                return true;
            }
        });
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (initPosition >= items.size()) {
            initPosition = 0;
        }
        totalScrollY = 0;
        selectedItem = items.isEmpty() ? -1 : initPosition;
        requestLayout();
        invalidate();
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    public void setInitPosition(int position) {
        // While the list is empty any non-negative position is kept, and setItems later resets it
        // to 0 if it does not fit; other out-of-range values are ignored.
        if (position >= 0 && (items.isEmpty() || position < items.size())) {
            initPosition = position;
            totalScrollY = 0;
            selectedItem = items.isEmpty() ? -1 : position;
            invalidate();
        }
    }

    /**
     * 不循环滚动：到第一项和最后一项就停住
     */
    public void setNotLoop() {
        loop = false;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    /**
     * 当前滚动位置对应的项（四舍五入到最近的一项）
     */
    private int currentIndex() {
        // Items must be non-empty, since the modulo divides by the size; itemSelected checks this
        // before calling.
        int n = items.size();
        // Example: 5 items, initPosition 3, totalScrollY of 2.6 rows rounds to 3, giving 6, which
        // wraps to 1 (or clamps to 4 without looping); Java's % keeps the dividend's sign, so -1
        // is lifted to 4.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (loop) {
            index %= n;
            if (index < 0) {
                index += n;
            }
        } else {
            index = Math.max(0, Math.min(n - 1, index));
        }
        return index;
    }

    private void scrollBy(float dy) {
        totalScrollY += dy;
        // Clamps so the rounded index stays in 0..size-1; e.g. 5 items, initPosition 2 and 40 px
        // rows give -80..80. Both limits are whole rows, so a snap target always lies inside them.
        if (!loop && !items.isEmpty()) {
            float min = -initPosition * itemHeight;
            float max = (items.size() - 1 - initPosition) * itemHeight;
            totalScrollY = Math.max(min, Math.min(max, totalScrollY));
        }
        handler.sendEmptyMessage(MSG_INVALIDATE);
    }

    private void stopAnimation() {
        if (animation != null) {
            removeCallbacks(animation);
            animation = null;
        }
    }

    private void startFling(final float velocityY) {
        stopAnimation();
        animation = new Runnable() {
            // 每秒滚动的像素，逐帧衰减
            float velocity = velocityY;

            @Override
            public void run() {
                // velocity is in px per second, so a 10 ms frame moves velocity/100 px, with the
                // sign flipped so content follows the finger as in a drag. It shrinks 8% per
                // frame, and below 100 px/s the snap takes over; e.g. 2000 px/s lasts about 36
                // frames.
                if (Math.abs(velocity) < 100 || items.isEmpty()) {
                    animation = null;
                    handler.sendEmptyMessage(MSG_SMOOTH_SCROLL);
                    return;
                }
                scrollBy(-velocity * FRAME / 1000f);
                velocity *= 0.92f;
                postDelayed(this, FRAME);
            }
        };
        post(animation);
    }

    /**
     * 对齐到最近的一项，结束后发出选中消息
     */
    static void smoothScroll(final LoopView view) {
        view.stopAnimation();
        if (view.items.isEmpty()) {
            return;
        }
        final float target = Math.round(view.totalScrollY / view.itemHeight) * view.itemHeight;
        view.animation = new Runnable() {
            @Override
            public void run() {
                float diff = target - view.totalScrollY;
                if (Math.abs(diff) <= 1) {
                    view.totalScrollY = target;
                    view.animation = null;
                    view.handler.sendEmptyMessage(MSG_INVALIDATE);
                    view.handler.sendEmptyMessage(MSG_ITEM_SELECTED);
                    return;
                }
                // Each frame covers 30% of the remaining distance but at least 1 px, so the
                // approach slows without stalling and finally lands exactly on target.
                float step = diff * 0.3f;
                if (Math.abs(step) < 1) {
                    step = diff > 0 ? 1 : -1;
                }
                view.scrollBy(step);
                view.postDelayed(this, FRAME);
            }
        };
        view.post(view.animation);
    }

    /**
     * 滚动停下后回调选中项
     */
    void itemSelected() {
        if (items.isEmpty()) {
            return;
        }
        selectedItem = currentIndex();
        if (listener != null) {
            listener.onItemSelect(selectedItem);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first because a fling on this release sets animation inside onFling;
        // in that case the snap is left to the end of the fling.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && animation == null) {
            // 没有快速滑动：直接对齐
            handler.sendEmptyMessage(MSG_SMOOTH_SCROLL);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Example: 16 sp at a scale of 2 is 32 px text, 64 px rows and 448 px for seven rows, plus
        // padding.
        int height = (int) (itemHeight * itemsVisible) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = items.size();
        if (n == 0) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getWidth() / 2f;
        // 中间选中区域的上下两条线
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintLine);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintLine);
        // base counts whole rows, floored so negatives round down, and remainder lies in
        // 0..itemHeight; e.g. -50 with 40 px rows gives base -2, remainder 30.
        int base = (int) Math.floor(totalScrollY / itemHeight);
        float remainder = totalScrollY - base * itemHeight;
        // One extra row past each visible edge so that rows sliding in are drawn: 9 rows for 7
        // visible.
        int half = itemsVisible / 2 + 1;
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        for (int k = -half; k <= half; k++) {
            int index = initPosition + base + k;
            if (loop) {
                index %= n;
                if (index < 0) {
                    index += n;
                }
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = centerY + k * itemHeight - remainder;
            // In the example above, k = 1 lands at centerY + 10, within half a row, so
            // initPosition - 1 gets the dark paint; this is the same row that currentIndex rounds
            // -1.25 to.
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            canvas.drawText(items.get(index), centerX, y + baselineShift, center ? paintCenter : paintOuter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        // Pending MSG_ messages are dropped so that no redraw or selection callback arrives after
        // detach.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
