/*
 * An ImageView that can take ownership of one bitmap and recycles that bitmap when another image
 * replaces it or when the view leaves its window. Only showBitmap with needListen true hands a
 * bitmap over. setImageBitmap goes through showBitmap without taking ownership. setImageDrawable,
 * setImageResource and setImageURI release any owned bitmap after the new image is set. Any
 * RuntimeException thrown while drawing is caught and ignored.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 是一个自动释放图片资源的imageview
 * 当图片展示在新的ImageView上的时候，
 * 会自动释放内存中的图片资源
 * 
 */
public class AutoRecycleImageView extends ImageView {

	/**
	 * 当前imageview显示的bitmap的引用
	 */
	protected Bitmap currentBitmap = null;

	public AutoRecycleImageView(Context context) {
		super(context);
		init();
	}

	public AutoRecycleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoRecycleImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}

	/**
	 * 显示一个bitmap,如果当前imageView已有bitmap，
	 * 就会取消原来bitmap的显示并释放（如非特殊情况不建议）
	 * @param bitmap
	 * @param needListen 是否需要关系这个bitmap的释放
	 */
	public void showBitmap(Bitmap bitmap, boolean needListen) {
		// The new bitmap is set before the old one is recycled, so the view no longer draws the
		// old bitmap by the time it is released.
		super.setImageBitmap(bitmap);
		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
		// With needListen false the caller keeps ownership, and this view will not recycle the
		// bitmap later.
		if (needListen) {
			currentBitmap = bitmap;
		} else {
			currentBitmap = null;
		}
	}

	/**
	 * True only while the view owns a bitmap; a bitmap shown with needListen false reports false.
	 */
	public boolean hasBitmap() {
		if (currentBitmap != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 当控件与本页面脱离的时候 就会释放相关的img资源
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (RuntimeException ignore) {

		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Bitmaps set through the standard setter are never owned, but a previously owned bitmap
		// is still recycled.
		showBitmap(bm, false);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (currentBitmap != null) {
			// The bitmap is not recycled again if something else has already recycled it.
			if (!currentBitmap.isRecycled()) {
				currentBitmap.recycle();
			}	
			currentBitmap = null;
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
	}
}
