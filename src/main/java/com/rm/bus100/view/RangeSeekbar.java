/*
 * Draws a track with one tick per text mark, the span between two cursors highlighted, and
 * thinned-out labels below, and lets a finger drag either cursor. markX and indexAt convert
 * between a mark index and an x on a line inset from each side by the larger of the cursor radius
 * and half the widest label. onDraw, onTouchEvent and moveCursor share leftIndex, rightIndex and
 * the drag state: a held cursor is drawn at the finger, and on release it returns to its snapped
 * mark.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 时间段选择条: a bar of evenly spaced text marks (for example "5:00" … "23:00") with two cursors.
 * The left cursor picks the start mark and the right one the end mark; the left stays before the
 * right. Dragging a cursor snaps it to the nearest mark and reports every change of its mark to
 * the {@link OnCursorChangeListener}; the setters move a cursor without reporting.
 */
public class RangeSeekbar extends View {

	/**
	 * location is the mark index and textMark the array entry at that index, which may be null;
	 * both calls come only from dragging, never from the setters.
	 */
	public interface OnCursorChangeListener {
		void onLeftCursorChanged(int location, String textMark);

		void onRightCursorChanged(int location, String textMark);
	}

	private static final int LINE_COLOR = 0xFFCCCCCC;
	private static final int RANGE_COLOR = 0xFFFF9900;
	private static final int TEXT_COLOR = 0xFF999999;
	private static final int CURSOR_COLOR = 0xFFFFFFFF;

	private static final int NONE = 0;
	private static final int LEFT = 1;
	private static final int RIGHT = 2;

	private String[] textMarks = new String[0];
	/**
	 * Each setter clamps its own index into 0..length-1; only dragging keeps the left below the
	 * right.
	 */
	private int leftIndex;
	private int rightIndex;
	private OnCursorChangeListener listener;

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float cursorRadius;
	private final float lineHeight;
	private final float markHeight;
	private final float textGap;

	/** Which cursor the finger holds, and where, while dragging. */
	private int dragging = NONE;
	/**
	 * Finger x of the held cursor, limited by moveCursor to the span that cursor may reach.
	 */
	private float dragX;

	public RangeSeekbar(Context context) {
		this(context, null);
	}

	public RangeSeekbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RangeSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		cursorRadius = 11 * density;
		lineHeight = 3 * density;
		markHeight = 4 * density;
		textGap = 6 * density;
		textPaint.setColor(TEXT_COLOR);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
		linePaint.setStrokeWidth(lineHeight);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnCursorChangeListener(OnCursorChangeListener listener) {
		this.listener = listener;
	}

	/** 设置刻度文字; the right cursor goes to the last mark when it lies past it. */
	public void setTextMarks(String[] marks) {
		textMarks = marks == null ? new String[0] : marks;
		int last = Math.max(textMarks.length - 1, 0);
		leftIndex = Math.min(leftIndex, last);
		// A right index of 0 counts as unset and goes to the last mark, so the first call with 24
		// marks selects 0..23; shrinking to 10 marks turns a right index of 15 into 9.
		rightIndex = (rightIndex <= 0 || rightIndex > last) ? last : rightIndex;
		requestLayout();
		invalidate();
	}

	/** 设置左游标位置（刻度下标） */
	public void setLeftSelection(int index) {
		leftIndex = clamp(index);
		invalidate();
	}

	/** 设置右游标位置（刻度下标） */
	public void setRightSelection(int index) {
		rightIndex = clamp(index);
		invalidate();
	}

	private int clamp(int index) {
		// With 24 marks, 30 becomes 23 and -2 becomes 0; with no marks the result is 0.
		return Math.max(0, Math.min(index, textMarks.length - 1));
	}

	private float lineLeft() {
		return getPaddingLeft() + Math.max(cursorRadius, maxTextWidth() / 2);
	}

	private float lineRight() {
		return getWidth() - getPaddingRight() - Math.max(cursorRadius, maxTextWidth() / 2);
	}

	private float maxTextWidth() {
		float max = 0;
		for (String mark : textMarks) {
			max = Math.max(max, textPaint.measureText(mark == null ? "" : mark));
		}
		return max;
	}

	private float markX(int index) {
		if (textMarks.length < 2) {
			return lineLeft();
		}
		// With the line from 30 to 330 px and 7 marks, index 2 lies at 130; fewer than two marks
		// all sit at the left end, which avoids a division by zero.
		return lineLeft() + (lineRight() - lineLeft()) * index / (textMarks.length - 1);
	}

	private float lineY() {
		return getPaddingTop() + cursorRadius;
	}

	/** Index of the mark nearest to x. */
	private int indexAt(float x) {
		if (textMarks.length < 2) {
			return 0;
		}
		// Rounds to the nearest mark: with the same numbers, x = 160 gives 130 / 300 × 6 = 2.6, so
		// index 3; clamp catches fingers beyond the ends.
		float f = (x - lineLeft()) / (lineRight() - lineLeft()) * (textMarks.length - 1);
		return clamp(Math.round(f));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// The width asks only for the padding, so the real width has to come from the layout.
		int h = (int) Math.ceil(getPaddingTop() + 2 * cursorRadius + textGap + (fm.descent - fm.ascent) + getPaddingBottom());
		int w = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = lineY();
		float left = lineLeft();
		float right = lineRight();
		if (right <= left) {
			return;
		}
		linePaint.setColor(LINE_COLOR);
		canvas.drawLine(left, y, right, y, linePaint);
		float leftX = dragging == LEFT ? dragX : markX(leftIndex);
		float rightX = dragging == RIGHT ? dragX : markX(rightIndex);
		linePaint.setColor(RANGE_COLOR);
		canvas.drawLine(leftX, y, rightX, y, linePaint);

		// 刻度和文字: every mark gets a tick; labels are thinned out so that they do not overlap
		int n = textMarks.length;
		if (n > 0) {
			float spacing = n > 1 ? (right - left) / (n - 1) : right - left;
			// Marks per label: 50 px between marks and a 60 px widest label plus a 12 px gap give
			// ceil(72 / 50) = 2, so every second label shows.
			int step = Math.max(1, (int) Math.ceil((maxTextWidth() + textGap) / Math.max(spacing, 1)));
			float textY = y + cursorRadius + textGap - textPaint.getFontMetrics().ascent;
			for (int i = 0; i < n; i++) {
				float x = markX(i);
				boolean inRange = i >= leftIndex && i <= rightIndex;
				linePaint.setColor(inRange ? RANGE_COLOR : LINE_COLOR);
				canvas.drawLine(x, y - markHeight, x, y + markHeight, linePaint);
				// Both selected labels always show; other labels within step marks of one of them
				// are skipped to avoid overlap, e.g. with step 2 and the left cursor on 3, labels
				// 2 and 4 are dropped.
				if (i % step == 0 || i == leftIndex || i == rightIndex) {
					boolean nearSelected = i != leftIndex && i != rightIndex
							&& (Math.abs(i - leftIndex) < step || Math.abs(i - rightIndex) < step);
					if (nearSelected) {
						continue;
					}
					textPaint.setColor(i == leftIndex || i == rightIndex ? RANGE_COLOR : TEXT_COLOR);
					canvas.drawText(textMarks[i] == null ? "" : textMarks[i], x, textY, textPaint);
				}
			}
		}

		drawCursor(canvas, leftX, y);
		drawCursor(canvas, rightX, y);
	}

	private void drawCursor(Canvas canvas, float x, float y) {
		cursorPaint.setStyle(Paint.Style.FILL);
		cursorPaint.setColor(CURSOR_COLOR);
		// The ring's circle is pulled in by the stroke width so that the stroke stays inside the
		// cursor radius.
		canvas.drawCircle(x, y, cursorRadius - 1, cursorPaint);
		cursorPaint.setStyle(Paint.Style.STROKE);
		cursorPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		cursorPaint.setColor(RANGE_COLOR);
		canvas.drawCircle(x, y, cursorRadius - cursorPaint.getStrokeWidth(), cursorPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || textMarks.length < 2) {
			return false;
		}
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 取离手指最近的游标; when both sit on one spot, the side the finger is on decides
			float dl = Math.abs(x - markX(leftIndex));
			float dr = Math.abs(x - markX(rightIndex));
			if (dl != dr) {
				dragging = dl < dr ? LEFT : RIGHT;
			} else {
				boolean leftCanMove = leftIndex > 0 && x < markX(leftIndex);
				dragging = leftCanMove || rightIndex >= textMarks.length - 1 ? LEFT : RIGHT;
			}
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			moveCursor(x);
			return true;
		case MotionEvent.ACTION_MOVE:
			moveCursor(x);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			moveCursor(x);
			// Clearing dragging after the last move makes onDraw draw the cursor on its snapped
			// mark again.
			dragging = NONE;
			invalidate();
			return true;
		default:
			return true;
		}
	}

	/** Moves the held cursor to x, snaps it to a mark before the other cursor, and reports a change. */
	private void moveCursor(float x) {
		if (dragging == LEFT) {
			// With the right cursor on 4, a finger past mark 4 is held at markX(3) and the index
			// is capped at 3.
			int maxIndex = Math.max(rightIndex - 1, 0);
			dragX = Math.max(lineLeft(), Math.min(x, markX(maxIndex)));
			int index = Math.min(indexAt(dragX), maxIndex);
			// Only a change of mark is reported, so many move events over one mark give a single
			// callback.
			if (index != leftIndex) {
				leftIndex = index;
				if (listener != null) {
					listener.onLeftCursorChanged(index, textMarks[index]);
				}
			}
		} else if (dragging == RIGHT) {
			// Mirror of the left case: the right cursor stays at least one mark past the left and
			// at most on the last mark.
			int minIndex = Math.min(leftIndex + 1, textMarks.length - 1);
			dragX = Math.min(lineRight(), Math.max(x, markX(minIndex)));
			int index = Math.max(indexAt(dragX), minIndex);
			if (index != rightIndex) {
				rightIndex = index;
				if (listener != null) {
					listener.onRightCursorChanged(index, textMarks[index]);
				}
			}
		}
		invalidate();
	}
}
