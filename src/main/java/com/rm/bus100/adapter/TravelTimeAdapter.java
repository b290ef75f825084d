/*
 * Lists today's departure times and marks one as selected. The list starts empty with the
 * selection at -1, so no row is marked. setTimes replaces the list and selects the first entry,
 * and setSelectedIndex moves the mark. Both redraw the list.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.TodayTravelTimeList;

import java.util.ArrayList;
import java.util.List;

public class TravelTimeAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private int selectedIndex = -1;
	private List<TodayTravelTimeList> times = new ArrayList<TodayTravelTimeList>();
	public TravelTimeAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Not range-checked; an index with no matching row leaves every row unmarked.
	 */
	public void setSelectedIndex(int index){
		this.selectedIndex = index;
		this.notifyDataSetChanged();
	}
	/**
	 * The list must not be null, since getCount calls size on it; with an empty list, index 0
	 * points at no row.
	 */
	public void setTimes(List<TodayTravelTimeList> times){
		this.times = times;
		selectedIndex = 0;
		this.notifyDataSetChanged();
	}
	
	public TodayTravelTimeList getTime(int i){
		return times.get(i);
	}
	
	@Override
	public int getCount() {
		return times.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getTime(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		TimeViewHolder holder = null ;
		if(view == null){
			holder = new TimeViewHolder();
			view = inflater.inflate(R.layout.item_time,null);
			holder.timeText = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(holder);
		}else{
			holder = (TimeViewHolder) view.getTag();
		}
		// The chosen row is put in the selected state with black text; the others are cleared and
		// use white text.
		if(selectedIndex == position){
			holder.timeText.setSelected(true);
			holder.timeText.setTextColor(context.getResources().getColor(R.color.black));
		}else{
			holder.timeText.setSelected(false);
			holder.timeText.setTextColor(context.getResources().getColor(R.color.white));
		}
		holder.timeText.setText(times.get(position).sendTime);
		return view;
	}

}
