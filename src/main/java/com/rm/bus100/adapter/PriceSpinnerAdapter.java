/*
 * Shows ticket price types as spinner rows, each labelled with a PriceInfo's ticket type name, and
 * highlights one selected row. setSelectedIndex stores the index and redraws. getView compares
 * each position with that index, so only one row shows the check icon, red text and light gray
 * background.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.PriceInfo;

import java.util.List;

public class PriceSpinnerAdapter extends BaseAdapter {
	private Context context;
	private List<PriceInfo> priceList;
	private LayoutInflater inflater;
	/**
	 * Starts at 0, so the first price type is highlighted until setSelectedIndex is called; an
	 * index outside the list highlights no row.
	 */
	private int selectedIndex = 0;

	public PriceSpinnerAdapter(Context context, List<PriceInfo> priceList) {
		this.context = context;
		this.priceList = priceList;
		inflater = LayoutInflater.from(this.context);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return priceList.size();
	}

	@Override
	public Object getItem(int index) {
		return priceList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerViewHolder holder = null;

		if (convertView == null) {
			holder = new SpinnerViewHolder();
			convertView = inflater.inflate(R.layout.item_spinner_list, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_text);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.iv_blue_duigou);
			convertView.setTag(holder);
		} else {
			holder = (SpinnerViewHolder) convertView.getTag();
		}

		holder.nameText.setText((priceList.get(position)).getTckTypeName());
		// Each branch sets text color, icon visibility and background, so a recycled row never
		// keeps another row's highlight.
		if (selectedIndex == position) {
			holder.nameText.setTextColor(Color.RED);
			holder.checkIcon.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor((int) 0xfff0f0f0);
		} else {
			holder.nameText.setTextColor((int) 0xff4B4B4B);
			convertView.setBackgroundColor(Color.WHITE);
			holder.checkIcon.setVisibility(View.GONE);
		}

		return convertView;
	}
}
