/*
 * Shows the departure times for a shift change as buttons, with at most one highlighted as the
 * choice. The constructor preselects the time whose shift ID matches the current shift. A click
 * then moves selectedIndex and selectedTime together and redraws the list, so only the clicked
 * button keeps the filled style.
 */
package com.rm.bus100.adapter;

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

public class ChangeTimeAdapter extends BaseAdapter implements View.OnClickListener {
	List<ChangeTimeInfo> times;
	Context context;
	LayoutInflater inflater;
	/**
	 * Stays null while no time matches the current shift and no button has been clicked.
	 */
	ChangeTimeInfo selectedTime;
	private int selectedIndex = -1;
	public ChangeTimeInfo getSelectedTime() {
		return selectedTime;
	}
	public ChangeTimeAdapter(Context context, BusShiftInfo shiftInfo, List<ChangeTimeInfo> times) {
		this.times = times;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Takes the first match only; each time's shift ID must be non-null because equals is
		// called on it. With no match, selectedIndex stays -1 and no button is highlighted.
		for(int i = 0 ; i < times.size() ; i++){
			if(times.get(i).getShiftId().equals(shiftInfo.getShiftId())){
				selectedIndex = i;
				break;
			}
		}
		if(selectedIndex != -1){
			selectedTime = times.get(selectedIndex);
		}
	}

	@Override
	public int getCount() {
		return times.size();
	}

	@Override
	public Object getItem(int arg0) {
		return times.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ChangeTimeViewHolder holder = null;
		if(view == null){
			view = inflater.inflate(R.layout.item_change_time, null);
			holder = new ChangeTimeViewHolder();
			holder.timeText = (TextView) view.findViewById(R.id.tv_change_time);
			view.setTag(holder);
		}else{
			holder = (ChangeTimeViewHolder) view.getTag();
		}
		if(selectedIndex == position){
			holder.timeText.setTextColor(Color.WHITE);
			holder.timeText.setBackgroundResource(R.drawable.btn_red_bg);
		}else{
			holder.timeText.setTextColor(0xffff5959);
			holder.timeText.setBackgroundResource(R.drawable.btn_red_stroke);
		}
		holder.timeText.setText(times.get(position).getmTime());
		// Listener and tag are set on every bind so a recycled button reports its new position.
		holder.timeText.setOnClickListener(this);
		holder.timeText.setTag(position);
		return view;
	}
	@Override
	public void onClick(View arg0) {
		// The tag is the position set in getView; both fields change before the redraw so getView
		// sees the new index.
		selectedTime = times.get((Integer)arg0.getTag());
		selectedIndex = (Integer)arg0.getTag();
		notifyDataSetChanged();
		TextView view = (TextView) arg0;
		view.setTextColor(Color.WHITE);
		view.setBackgroundResource(R.drawable.btn_red_bg);
	}
}
