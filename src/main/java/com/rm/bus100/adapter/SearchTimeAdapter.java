/*
 * Serves the period strings of an array as rows of one text view each. getItem returns the string
 * itself and getItemId returns the index. The row's TextView is kept as the view's tag, so a
 * recycled row skips the lookup and only its text is replaced.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;

/**
 * Drop-down list of the order search periods (R.array.search_time). getItem returns the period's
 * text, which the drop-down shows as the chosen value.
 */
public class SearchTimeAdapter extends BaseAdapter {

	private Context context;
	private String[] times;
	private LayoutInflater inflater;

	public SearchTimeAdapter(Context context, String[] times) {
		this.context = context;
		this.times = times;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return times.length;
	}

	@Override
	public Object getItem(int position) {
		return times[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView timeText;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_text, null);
			timeText = (TextView) convertView.findViewById(R.id.tv_name);
			// The tag holds the TextView itself rather than a holder object, because the row has
			// only one field.
			convertView.setTag(timeText);
		} else {
			timeText = (TextView) convertView.getTag();
		}
		timeText.setText(times[position]);
		return convertView;
	}
}
