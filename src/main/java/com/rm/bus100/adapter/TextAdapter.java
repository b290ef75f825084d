/*
 * Binds a list of TextInfo entries to item_send_time rows, each showing the entry's name and a
 * radio icon that is on only when that entry reports isSelected. When built with isTime true, rows
 * 1 to 3 wrap the name in a fixed morning, afternoon or evening label, and row 0 shows the name
 * alone.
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

/**
 * 发送时间选择框
 *
 */
public class TextAdapter extends BaseAdapter {

	private List<TextInfo> mSendTimeList;

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Chooses between labelled time-slot text and plain names, and is fixed at construction.
	 */
	private boolean isTime;

	public TextAdapter(List<TextInfo> mSendTimeList, Context mContext,
			boolean isTime) {
		super();
		this.mContext = mContext;
		this.mSendTimeList = mSendTimeList;
		mInflater = LayoutInflater.from(mContext);
		this.isTime = isTime;
	}

	@Override
	public int getCount() {
		// The list must be non-null, and its size is the row count.
		return mSendTimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and its two child views cached in a ViewHolder tag; a
		// recycled row reuses the tag, so findViewById runs once per view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_send_time, null);
			holder.mSendTimeTv = (TextView) convertView
					.findViewById(R.id.tv_sendTime);
			holder.mSelectedIv = (ImageView) convertView
					.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isTime) {
			// The position selects the label; for example, row 2 with the name 14:00-18:00 shows
			// 下午 (14:00-18:00).
			switch (position) {
			case 0:
				holder.mSendTimeTv.setText(mSendTimeList.get(position).getName());
				break;
			case 1:
				holder.mSendTimeTv.setText("上午 ("
						+ mSendTimeList.get(position).getName() + ")");
				break;
			case 2:
				holder.mSendTimeTv.setText("下午 ("
						+ mSendTimeList.get(position).getName() + ")");
				break;
			case 3:
				holder.mSendTimeTv.setText("晚上 ("
						+ mSendTimeList.get(position).getName() + ")");
				break;

			default:
				break;
			}
		} else {
			holder.mSendTimeTv.setText(mSendTimeList.get(position).getName());
		}

		// Both branches set the icon, so a recycled row never keeps the previous row's radio
		// state.
		if (mSendTimeList.get(position).isSelected()) {
			holder.mSelectedIv.setImageResource(R.drawable.icon_radio_button_on);
		} else {
			holder.mSelectedIv
					.setImageResource(R.drawable.icon_transparent);
		}
		return convertView;
	}

	static class ViewHolder {

		TextView mSendTimeTv;
		ImageView mSelectedIv;
	}

}
