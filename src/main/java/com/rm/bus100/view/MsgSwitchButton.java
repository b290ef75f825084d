package com.rm.bus100.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * On/off slide switch for a message setting, built like TicketSwitchButton but with no saved
 * preference behind it: it starts on and keeps what the user sets, reporting each change to its
 * OnMsgSwitchCheckedListener.
 */
public class MsgSwitchButton extends FilterSwitchView {

	private OnMsgSwitchCheckedListener listener;

	public MsgSwitchButton(Context context) {
		this(context, null);
	}

	public MsgSwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MsgSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(new MsgSwitchButtonTouchListener(this));
	}

	public void setOnChangeListener(OnMsgSwitchCheckedListener listener) {
		this.listener = listener;
	}

	@Override
	boolean readSavedState() {
		return state;
	}

	@Override
	void notifyChange(boolean newState) {
		if (listener != null) {
			listener.onCheckedChanged(this, newState);
		}
	}
}
