/*
 * Draws maxCount filled circles in a horizontal row and shows the one at currentIndex in a lighter
 * colour. setCurrent and setMaxCount change that state and invalidate the view so it is redrawn.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 画一串圆点的view
 *
 */
public class DotIndiactor extends View {
	
	private int maxCount = 5;
	private int currentIndex = 0;

	public DotIndiactor(Context context) {
		super(context);
		init();
	}

	public DotIndiactor(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Nothing is drawn before layout gives a size, or when the count is zero or negative.
		if(w <= 0 || h <= 0 || maxCount <= 0){
			return;
		}
		// Width is split into 2n-1 equal slots. For example, w=90 and maxCount=5 give t=10, and
		// the centers fall at 5, 25, 45, 65 and 85.
		int t = (int)(w/((maxCount)*2-1));
		int half = t >> 1;
		Paint p = new Paint();
		int mid = h >> 1;
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		for(int i=0;i < maxCount;i++){
			int cx = 2*i*t + half;
			// The radius is the smaller of half a slot and half the height, drawn 2 px smaller so
			// neighbouring dots keep a gap.
			int r = Math.min(half, mid);
			if(this.currentIndex == i){
				p.setColor(0xfff3f3f3);
			}else{
				p.setColor(0xffb7e4df);
			}
			canvas.drawCircle(cx, mid, r-2, p);
		}
	}
	
	public void setCurrent(int index){
		// Larger indexes wrap: index 7 with 5 dots highlights dot 2. A negative index is stored
		// unchanged and then matches no dot.
		if(index >= maxCount && maxCount != 0){
			this.currentIndex = index % maxCount;
		}else{
			this.currentIndex = index;
		}
		invalidate();
	}
	
	public void setMaxCount(int count){
		this.maxCount = count;
		// The current dot is clamped to the last one. A count of 0 leaves currentIndex at -1.
		if(this.currentIndex >= this.maxCount){
			this.currentIndex = this.maxCount-1;
		}
		invalidate();
	}

}
