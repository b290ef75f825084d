/*
 * Opens the ticket wheel dialog over the given price list, preset with the label's current text.
 * The confirm callback stores the 0-based index in FDialog.orderTicketType and shows the chosen
 * entry's ticket type name.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rm.bus100.entity.PriceInfo;
import com.rm.bus100.utils.FOnClickListener.OnWheelViewClickListerner;

import java.util.List;

class TicketPriceClickListener implements View.OnClickListener {

	private final Context mContext;
	private final TextView mTicketTypeTv;
	private final List prices;

	TicketPriceClickListener(Context mContext, TextView mTicketTypeTv, List prices) {
		super();
		this.mContext = mContext;
		this.mTicketTypeTv = mTicketTypeTv;
		this.prices = prices;
	}

	@Override
	public void onClick(View v) {
		FDialog.showTicketWheelViewDialog(mContext, mTicketTypeTv.getText().toString(), prices, new OnWheelViewClickListerner() {

			@Override
			public void confirm(int index) {
				FDialog.orderTicketType = index;
				// The list is raw, so each element is cast to PriceInfo; an element of another
				// type throws ClassCastException here.
				mTicketTypeTv.setText(((PriceInfo) prices.get(index)).getTckTypeName());
			}
		});
	}

}
