/*
 * Builds one row per order with four texts read from it: departure time, departing city name, end
 * port name and departing station name. Rows are recycled through ViewHolder, stored as the view's
 * tag, so the four findViewById lookups run only when a row is inflated. The list is held by
 * reference, so each getView reads it as it stands at that moment.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.response.OrderInfoResponseBean;

import java.util.List;

/**
 * Today's orders in the trip popup, in the order given: departure time, start city, end port and
 * the departure station of each. Row positions match the list, so the popup opens orders.get(i).
 */
public class TodayTravelAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderInfoResponseBean> mOrderInfos;
	private LayoutInflater mInflater;

	public TodayTravelAdapter(Context context, List<OrderInfoResponseBean> orderInfos) {
		this.mContext = context;
		this.mOrderInfos = orderInfos;
		mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return mOrderInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrderInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_today_travel, null);
			holder = new ViewHolder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_start_station = (TextView) convertView.findViewById(R.id.tv_start_station);
			holder.tv_end_station = (TextView) convertView.findViewById(R.id.tv_end_station);
			holder.tv_station_address = (TextView) convertView.findViewById(R.id.tv_station_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each call, so a recycled row shows no text left over from its
		// previous order.
		OrderInfoResponseBean info = mOrderInfos.get(position);
		holder.tv_time.setText(info.getSendTime());
		holder.tv_start_station.setText(info.getSendCityName());
		holder.tv_end_station.setText(info.getEndPortName());
		holder.tv_station_address.setText(info.getSendStationName());
		return convertView;
	}

	/**
	 * Holds the four text views of one row, so getView can refill a recycled row without looking
	 * them up again.
	 */
	static class ViewHolder {
		TextView tv_time;
		TextView tv_start_station;
		TextView tv_end_station;
		TextView tv_station_address;
	}
}
