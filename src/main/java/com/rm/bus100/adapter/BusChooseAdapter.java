/*
 * Binds a list of TextInfo entries to checkbox rows, one row per entry, using each entry's name as
 * the checkbox label and its selected flag as the checked state. Rows are recycled through a
 * BusChooseViewHolder kept as the view tag, so each getView call only rebinds text and check
 * state.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.rm.bus100.R;
import com.rm.bus100.entity.TextInfo;

import java.util.List;

public class BusChooseAdapter extends BaseAdapter  {
	private List<TextInfo> items;
	private Context context;
	private LayoutInflater inflater;

	public BusChooseAdapter(List<TextInfo> items, Context context) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the position boxed as an Integer, not the TextInfo at that position.
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusChooseViewHolder holder = null;

		if (convertView == null) {
			holder = new BusChooseViewHolder();
			convertView = inflater.inflate(R.layout.item_bus_choose, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(holder);
		} else {
			holder = (BusChooseViewHolder) convertView.getTag();
		}
		// Both the label and the check state are set on every call, because a recycled row still
		// shows the previous entry's values.
		holder.checkBox.setText(items.get(position).getName());
		// 选中icon的显示
		if (items.get(position).isSelected()) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}


		return convertView;
	}


}
