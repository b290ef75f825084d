/*
 * Draws the two horizontal lines that frame the wheel's selected area, using the wheel's paint and
 * the top and bottom values from obtainSelectedAreaBorder.
 */
package com.garrefen.paysdk.view.wheel;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

class WheelDividerDrawable extends Drawable {

    final WheelViewNew wheel;
	
	WheelDividerDrawable(WheelViewNew wheel) {
		this.wheel = wheel;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The lines span the middle two thirds of the view: for a viewWidth of 600, they run from
		// x 100 to x 500.
		canvas.drawLine(wheel.viewWidth * 1 / 6, wheel.obtainSelectedAreaBorder()[0], 
			wheel.viewWidth * 5 / 6, wheel.obtainSelectedAreaBorder()[0], wheel.paint);
		canvas.drawLine(wheel.viewWidth * 1 / 6, wheel.obtainSelectedAreaBorder()[1], 
			wheel.viewWidth * 5 / 6, wheel.obtainSelectedAreaBorder()[1], wheel.paint);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

}
