package com.rm.bus100.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rm.bus100.app.AppPrefs;

/**
 * "高速" switch of the shift filter panel.
 * It starts from the saved preference AppPrefs.isExpressway(), which the filter screen sets from
 * its FilterInfo before showing it.
 */
public class ExpresswaySwitchButton2 extends FilterSwitchView {

	private ExpresswaySwitchChangeListener listener;

	public ExpresswaySwitchButton2(Context context) {
		this(context, null);
	}

	public ExpresswaySwitchButton2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExpresswaySwitchButton2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(new ExpresswayTouchListener(this));
	}

	public void setOnChangeListener(ExpresswaySwitchChangeListener listener) {
		this.listener = listener;
	}

	@Override
	boolean readSavedState() {
		return AppPrefs.getInstance().isExpressway();
	}

	@Override
	void notifyChange(boolean newState) {
		if (listener != null) {
			listener.onSwitchChanged(this, newState);
		}
	}
}
