/*
 * Lists TextInfo entries as rows with a text and a radio-style icon that shows each entry's
 * selected flag. In time-section mode, position 0 shows the plain name, and positions 1 to 3 show
 * a morning, afternoon or evening prefix followed by the name in parentheses. In the other mode
 * every row shows the plain name.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.TextInfo;

import java.util.List;

public class SendTimeAdapter extends BaseAdapter {
	private List<TextInfo> items;
	private Context context;
	private LayoutInflater inflater;
	private boolean timeSectionMode;

	public SendTimeAdapter(List<TextInfo> items, Context context,
			boolean timeSectionMode) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		this.timeSectionMode = timeSectionMode;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the TextInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SendTimeViewHolder holder = null;

		if (convertView == null) {
			holder = new SendTimeViewHolder();
			convertView = inflater.inflate(R.layout.item_send_time, null);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_sendTime);
			holder.selectIcon = (ImageView) convertView
					.findViewById(R.id.iv_select);

			convertView.setTag(holder);
		} else {
			holder = (SendTimeViewHolder) convertView.getTag();
		}

		if (this.timeSectionMode) {
			switch (position) {
			case 0:
				holder.timeText.setText(items.get(position).getName());
				break;
			case 1:
				holder.timeText.setText("上午 (" + items.get(position).getName()
						+ ")");
				break;
			case 2:
				holder.timeText.setText("下午 (" + items.get(position).getName()
						+ ")");
				break;
			case 3:
				holder.timeText.setText("晚上 (" + items.get(position).getName()
						+ ")");
				break;

			// In time-section mode, positions of 4 and above get no text from this switch, so such
			// a row keeps whatever text its view already held.
			default:
				break;
			}
		} else {
			holder.timeText.setText(items.get(position).getName());
		}
		// set selected icon
		if (items.get(position).isSelected()) {
			// The icon is set in both cases, so a recycled row drops the previous selection mark.
			holder.selectIcon.setImageResource(R.drawable.icon_radio_button_on);
		} else {
			holder.selectIcon.setImageResource(R.drawable.icon_transparent);
		}

		return convertView;
	}
}
