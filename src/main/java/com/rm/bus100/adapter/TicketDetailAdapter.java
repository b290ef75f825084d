/*
 * Shows ticket detail lines: each UpMoreInfo becomes a row with a yuan price, a ticket count and a
 * ticket type. The layout mode chosen at construction picks the row layout and whether the type is
 * wrapped in parentheses. Mode 1 selects the second layout and the parenthesized type, and any
 * other value selects the default.
 */
package com.rm.bus100.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.UpMoreInfo;
import com.rm.bus100.utils.MoneyUtils;

import java.util.List;

public class TicketDetailAdapter extends BaseAdapter {
	private List<UpMoreInfo> items;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Stays 0 unless the three-argument constructor sets it; only the value 1 is treated
	 * specially.
	 */
	private int layoutMode = 0;

	public TicketDetailAdapter(Context context, List<UpMoreInfo> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	public TicketDetailAdapter(Context context, List<UpMoreInfo> items,
			int layoutMode) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		this.layoutMode = layoutMode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		TicketDetailViewHolder holder = null;

		if (convertView == null) {
			holder = new TicketDetailViewHolder();
			// The layout is chosen only when a row is first inflated. Because the mode is fixed
			// for the adapter's lifetime, recycled rows always match it.
			if (layoutMode == 1) {
				convertView = inflater.inflate(
						R.layout.item_ticket_details_list2, null);
			} else {
				convertView = inflater.inflate(R.layout.item_ticket_details_list,
						null);
			}

			holder.priceText = (TextView) convertView.findViewById(R.id.tv_tprice);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_tcount);
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_ttype);
			convertView.setTag(holder);
		} else {
			holder = (TicketDetailViewHolder) convertView.getTag();
		}
		// The price goes through MoneyUtils.fenStringToYuan and gets a ¥ prefix.
		holder.priceText.setText(String.format("¥%s", MoneyUtils
				.fenStringToYuan((items.get(position)).getPrice())));
		// Shows the count after an x and before the ticket unit, so 3 becomes x3张; the %d format
		// needs getCount to return an integer type.
		holder.countText.setText(String.format("x%d张", (items.get(position))
				.getCount()));
		if (layoutMode == 1) {
			holder.typeText.setText(String.format("(%s)",
					items.get(position).getType()));
		} else {
			holder.typeText.setText(items.get(position).getType());
		}
		return convertView;
	}
}
