package com.rm.bus100.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rm.bus100.app.AppPrefs;

/**
 * "仅显示有票" switch of the shift filter panel.
 * It starts from the saved preference AppPrefs.isShowRemainOnly(), which the filter screen sets from
 * its FilterInfo before showing it.
 */
public class TicketSwitchButton2 extends FilterSwitchView {

	private OnTicketSwitch2CheckedListener listener;

	public TicketSwitchButton2(Context context) {
		this(context, null);
	}

	public TicketSwitchButton2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TicketSwitchButton2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(new TicketSwitchButton2TouchListener(this));
	}

	public void setOnChangeListener(OnTicketSwitch2CheckedListener listener) {
		this.listener = listener;
	}

	@Override
	boolean readSavedState() {
		return AppPrefs.getInstance().isShowRemainOnly();
	}

	@Override
	void notifyChange(boolean newState) {
		if (listener != null) {
			listener.onCheckedChanged(this, newState);
		}
	}
}
