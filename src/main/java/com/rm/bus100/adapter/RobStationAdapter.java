/*
 * Lists stations as checkboxes labelled with each station's start station name and checked from
 * its isSelected flag. Check state is read from the data on every bind and is never written back
 * here.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.rm.bus100.R;
import com.rm.bus100.entity.RobStationInfo;

import java.util.List;

public class RobStationAdapter extends BaseAdapter {

	private List<RobStationInfo> stations;
	private Context context;
	private LayoutInflater inflater;
	
	public RobStationAdapter(List<RobStationInfo> list, Context context) {
		this.context = context;
		this.stations = list;
		inflater = LayoutInflater.from(this.context);
	}
	
	
	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RobStationViewHolder holder = null;
		if(view == null){
			holder = new RobStationViewHolder();
			view = inflater.inflate(R.layout.item_rob_changestation, null);
			holder.checkBox = (CheckBox) view.findViewById(R.id.cb);
			view.setTag(holder);
		}else{
			holder = (RobStationViewHolder) view.getTag();
		}
		holder.checkBox.setText(stations.get(position).startStationName);
		// Both branches set the state, so a recycled checkbox never keeps the previous station's
		// check mark.
		if(stations.get(position).isSelected){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
		return view;
	}

}
