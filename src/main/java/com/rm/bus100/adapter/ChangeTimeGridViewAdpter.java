/*
 * Shows candidate departure times as a grid of tappable text cells and keeps one entry selected.
 * The constructor preselects the entry whose shift id equals that of the given BusShiftInfo.
 * Tapping a cell makes it the selection and redraws the grid so only that cell is filled red.
 * getInfo returns the selected ChangeTimeInfo.
 */
package com.rm.bus100.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.entity.ChangeTimeInfo;

import java.util.List;

@SuppressLint("NewApi")
public class ChangeTimeGridViewAdpter extends BaseAdapter implements
		View.OnClickListener
{
	ChangeTimeInfo info;
	/**
	 * The position of the highlighted cell. It stays -1 until a match is found.
	 */
	private int index = -1;
	Context mContext;
	List<ChangeTimeInfo> list;
	LayoutInflater mInflater;

	public ChangeTimeGridViewAdpter(Context mContext,
			BusShiftInfo busShiftInfo, List<ChangeTimeInfo> tagetList)
	{
		list = tagetList;

		this.mContext = mContext;

		mInflater = LayoutInflater.from(this.mContext);

		// A linear scan in which the first match wins. The list must contain the current shift id:
		// with no match, index stays -1 and list.get(-1) throws IndexOutOfBoundsException.
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).getShiftId().equals(busShiftInfo.getShiftId()))
			{
				index = i;
				break;
			}
		}

		info = list.get(index);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup viewGroup)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = mInflater
					.inflate(R.layout.item_change_time, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView
					.findViewById(R.id.tv_change_time);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Both styles are set every time because cells are recycled. The selected cell gets white
		// text on filled red, and the others get red text on a red outline.
		if (index == position)
		{
			holder.tv.setTextColor(Color.WHITE);
			
			holder.tv.setBackground(mContext.getResources().getDrawable(
					R.drawable.btn_red_bg));
		}
		else
		{
			holder.tv.setTextColor(0xFFFF5959);

			holder.tv.setBackground(mContext.getResources().getDrawable(
					R.drawable.btn_red_stroke));
		}
		
		holder.tv.setText(list.get(position).getmTime());
		holder.tv.setOnClickListener(this);
		// onClick reads this position back.
		holder.tv.setTag(position);
		return convertView;
	}

	@Override
	public void onClick(View view)
	{
		// info and index change together. notifyDataSetChanged redraws the whole grid, while the
		// direct styling below updates the tapped cell at once.
		info = list.get((int) view.getTag());

		index = (int) view.getTag();

		notifyDataSetChanged();

		TextView tv = ((TextView) view);

		tv.setTextColor(Color.WHITE);

		tv.setBackground(mContext.getResources().getDrawable(
				R.drawable.btn_red_bg));
	}

	public ChangeTimeInfo getInfo()
	{
		return info;
	}

	/**
	 * 改变时间holder
	 * 
	 *
	 */
	static class ViewHolder
	{
		TextView tv;
	}
}
