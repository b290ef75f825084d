/*
 * Shows a strip of days, each with its day number and weekday name, colored by whether it lies in
 * the range from startDay to endDay. The caller does not set the selected index. getView sets it
 * whenever it draws a day flagged sameDay, and getSelectedDate reads it back.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.DateInfo;
import com.rm.bus100.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DateAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor copies the given days into this list, but setDays later swaps in the
	 * caller's list itself.
	 */
	private List<DateInfo> dayList = new ArrayList<DateInfo>();
	private int selectedIndex = 0;
	private DateInfo startDay;
	private DateInfo endDay;
	public DateAdapter(Context context, List<DateInfo> list,DateInfo start ,DateInfo end) {
		this.context = context;
		dayList.addAll(list);
		startDay = start;
		endDay = end;
	}

	/**
	 * Reads the day at selectedIndex, which starts at 0 and moves to the last sameDay row drawn;
	 * the list must hold a day at that index.
	 */
	public DateInfo getSelectedDate() {
		return dayList.get(selectedIndex);
	}
	
	public void setDays(List<DateInfo> dayList) {
		this.dayList = dayList;
		notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public List<DateInfo> getDays() {
		return dayList;
	}

	@Override
	public int getCount() {
		// A null list from setDays counts as empty.
		return dayList == null ? 0 : dayList.size();
	}

	@Override
	public Object getItem(int position) {
		return dayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DateViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.date_item, null);
			holder = new DateViewHolder();
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			holder.weekText = (TextView) convertView.findViewById(R.id.tv_week);
			convertView.setTag(holder);
		}else {
			holder = (DateViewHolder) convertView.getTag();
		}
		
		DateInfo bean = dayList.get(position);
		Logger.debug("week.fomatDate:" + bean.dateText);
		// The range check compares millis and is inclusive at both ends; days outside it are drawn
		// gray on the date background.
		if(bean.millis >= startDay.millis && bean.millis <= endDay.millis){
			if(bean.sameDay){
				holder.dateText.setTextColor(context.getResources().getColor(R.color.black));
				holder.dateText.setBackgroundColor(0);
				// Drawing the sameDay row records it as the selection, so the selection follows
				// rendering.
				selectedIndex = position;
			}else{
				// Inside the range, the day whose text equals the start day's text gets yellow
				// text and the others white, both on the date background.
				if(bean.dateText.equals(startDay.dateText)){
					holder.dateText.setBackgroundColor(context.getResources().getColor(R.color.c_date_bg));
					holder.dateText.setTextColor(context.getResources().getColor(R.color.c_yellow));
				}else{
					holder.dateText.setBackgroundColor(context.getResources().getColor(R.color.c_date_bg));
					holder.dateText.setTextColor(context.getResources().getColor(R.color.white));
				}
			}
		}else{
			holder.dateText.setTextColor(context.getResources().getColor(R.color.gray));
			holder.dateText.setBackgroundColor(context.getResources().getColor(R.color.c_date_bg));
		}
		holder.dateText.setText(bean.day + "");
		holder.weekText.setText(bean.weekDayName);
		
		return convertView;
	}

}
