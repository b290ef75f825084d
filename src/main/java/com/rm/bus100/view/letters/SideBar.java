/*
 * Draws its index labels stacked in equal vertical slots and maps a touch's y to a slot. indexs is
 * shared by measuring, drawing and touch handling; choose holds the slot under the finger, which
 * is drawn bold and blue, and is cleared on release. A new slot is reported to the listener and
 * shown in the optional overlay only when the finger moves into it.
 */
package com.rm.bus100.view.letters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表右侧的字母索引栏：竖排画出索引（默认A～Z和#，也可以是"当前"、"历史"、"热门"等），
 * 手指按住上下滑动时回调 {@link LetterChangeListener#scrollToLetter(String)}，
 * 并在 {@link #setTextView(TextView)} 设置的浮层里显示当前索引。
 */
public class SideBar extends View {

    private static final String[] DEFAULT_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int CHOSEN_COLOR = 0xFF3399FF;
    private static final int TOUCH_BACKGROUND = 0x22000000;

    // 当前显示的索引
    private final List<String> indexs = new ArrayList<String>();
    // 选中的索引，-1表示没有
    private int choose = -1;
    /**
     * One paint for measuring and drawing; size, colour and typeface are set again before each
     * use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private TextView textDialog;
    private LetterChangeListener onTouchingLetterChangedListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Upper bound for the label size, 13 sp, shrunk in onDraw when slots are small.
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        indexs.addAll(getDefaltIndex());
    }

    /**
     * 默认的索引：A～Z和#
     */
    public List<String> getDefaltIndex() {
        // A new list on each call, so callers may change it freely.
        List<String> list = new ArrayList<String>();
        for (String s : DEFAULT_INDEX) {
            list.add(s);
        }
        return list;
    }

    /**
     * 设置要显示的索引（复制一份，调用方之后改自己的列表不影响索引栏）
     */
    public void setIndexs(List<String> list) {
        indexs.clear();
        if (list != null) {
            indexs.addAll(list);
        }
        // The old slot number would point at a different label in the new list.
        choose = -1;
        requestLayout();
        invalidate();
    }

    /**
     * 设置按住索引栏时显示当前索引的浮层
     */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度不固定时取最宽的索引再加上左右留白
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            paint.setTextSize(maxTextSize);
            float widest = 0;
            for (String s : indexs) {
                widest = Math.max(widest, paint.measureText(s));
            }
            // Widest label plus 1.5 times the text size as margin: a 20 px label at a 26 px size
            // wants 59 px plus padding, and AT_MOST caps that at the offered width.
            int wanted = (int) (widest + maxTextSize * 1.5f) + getPaddingLeft() + getPaddingRight();
            width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
        }
        // Height follows the parent's constraint.
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = indexs.size();
        if (count == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float singleHeight = height / (float) count;
        for (int i = 0; i < count; i++) {
            String text = indexs.get(i);
            // Text takes at most 80 % of a slot, so 27 labels in 540 px (20 px slots) get 16 px
            // text when that is below 13 sp.
            float size = Math.min(maxTextSize, singleHeight * 0.8f);
            paint.setTextSize(size);
            // 文字比索引栏宽（如"热门"）时缩小
            float textWidth = paint.measureText(text);
            if (textWidth > width && textWidth > 0) {
                // Scales the size so the text fits the width: a 60 px label in a 40 px bar is
                // drawn at two thirds of the size.
                paint.setTextSize(size * width / textWidth);
                textWidth = paint.measureText(text);
            }
            boolean chosen = i == choose;
            paint.setColor(chosen ? CHOSEN_COLOR : TEXT_COLOR);
            paint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float x = getPaddingLeft() + (width - textWidth) / 2f;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Since fm.top is negative, this baseline centres the span from the top to the bottom
            // metric within slot i.
            float y = getPaddingTop() + singleHeight * i + (singleHeight - fm.bottom - fm.top) / 2f;
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = indexs.size();
        if (count == 0) {
            return false;
        }
        final int action = event.getActionMasked();
        final int oldChoose = choose;
        // 点击y坐标所占总高度的比例 * 索引个数 = 点中的索引
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With 540 px of content height and 27 labels, y = 105 gives 105 / 540 × 27 = 5.25, slot
        // 5; a zero height yields -1, which selects nothing.
        int c = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * count);
        switch (action) {
            // Release only clears the highlight, the background and the overlay; no callback is
            // made.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                setBackgroundColor(TOUCH_BACKGROUND);
                // Down and move both land here; the callback fires only when the finger enters a
                // new slot within range, so sliding inside one slot reports once.
                if (oldChoose != c && c >= 0 && c < count) {
                    String letter = indexs.get(c);
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.scrollToLetter(letter);
                    }
                    if (textDialog != null) {
                        textDialog.setText(letter);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps move and up events coming to this view.
        return true;
    }
}
