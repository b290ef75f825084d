package com.rm.bus100.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rm.bus100.app.AppPrefs;

/**
 * "仅显示有票" switch of the shift filter dialog.
 * It starts from the saved preference AppPrefs.isShowRemainOnly(), which the filter screen sets from
 * its FilterInfo before showing it.
 */
public class TicketSwitchButton extends FilterSwitchView {

	private OnTicketSwitchCheckedListener listener;

	public TicketSwitchButton(Context context) {
		this(context, null);
	}

	public TicketSwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TicketSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(new TicketSwitchButtonTouchListener(this));
	}

	public void setOnChangeListener(OnTicketSwitchCheckedListener listener) {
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
