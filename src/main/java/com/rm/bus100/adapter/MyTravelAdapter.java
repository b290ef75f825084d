/*
 * Shows a user's bus orders as a timeline of rows: date, departure time, departure city, station,
 * destination and passenger count. Each row is styled as active or grayed from two checks: whether
 * the departure is still in the future and whether any passenger on the order has a status of "1".
 * getView hands the previous order to the holder so consecutive orders with the same date share
 * one visible date label. Only active rows make the station area clickable, reporting the order to
 * OnMapClickListener.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.DateUtils;

import java.util.List;

public class MyTravelAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderInfoResponseBean> mOrderInfos;
	private LayoutInflater mInflater;
	private OnMapClickListener listener;

	/**
	 * The list is held by reference; its order decides the date grouping, so it should already be
	 * sorted by departure date.
	 */
	public MyTravelAdapter(List<OrderInfoResponseBean> orderInfos,
			Context context, OnMapClickListener listener) {
		this.mContext = context;
		this.listener = listener;
		mOrderInfos = orderInfos;
		mInflater = LayoutInflater.from(this.mContext);
	}

	public int getCount() {
		return mOrderInfos.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int p = position;
		ViewHolder viewHolder = null;
		final OrderInfoResponseBean info = mOrderInfos.get(p);
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.item_my_order2, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Stays null for the first row, which therefore always shows its date.
		OrderInfoResponseBean lastInfo = null;
		if (p != 0) {
			lastInfo = mOrderInfos.get(p - 1);
		}
		viewHolder.setData(mContext, lastInfo, info,listener);

		return convertView;
	}

	static class ViewHolder {
		TextView tv_start_station;
		TextView tv_end_station;
		TextView tv_station_address;
		TextView tv_people_number;
		TextView tv_time;
		TextView tv_date;
		ImageView iv_time;
		ImageView iv_line;
		ImageView iv_location;
		ViewGroup ll_station;

		public ViewHolder(View view) {
			tv_start_station = (TextView) view
					.findViewById(R.id.tv_start_station);
			tv_end_station = (TextView) view.findViewById(R.id.tv_end_station);
			tv_station_address = (TextView) view
					.findViewById(R.id.tv_station_address);
			tv_people_number = (TextView) view
					.findViewById(R.id.tv_people_number);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_date = (TextView) view.findViewById(R.id.tv_date);
			iv_time = (ImageView) view.findViewById(R.id.iv_time);
			iv_line = (ImageView) view.findViewById(R.id.iv_line);
			iv_location = (ImageView) view.findViewById(R.id.iv_location);
			ll_station = (ViewGroup) view.findViewById(R.id.ll_station);
		}

		/**
		 * Fills every view on each call, including the styling in both branches, because recycled
		 * views keep whatever the last row set.
		 */
		public void setData(Context context, OrderInfoResponseBean lastInfo,
				final OrderInfoResponseBean info,
				final OnMapClickListener listener) {

			tv_date.setText(StringUtils.formatDate(info.getSendDate()));
			tv_time.setText(info.getSendTime());
			tv_station_address.setText(info.getSendStationName());
			// Passenger count is the number of entries in the order's detail list.
			tv_people_number.setText(info.getDetailList().size() + "");
			tv_end_station.setText(info.getEndPortName());
			tv_start_station.setText(info.getSendCityName());

			// Date and time are joined with a single space before the comparison, for example a
			// send date followed by " " and a send time.
			boolean isFuture = StringUtils.compareCurrentTime(info
					.getSendDate() + " " + info.getSendTime());

			// With dates A, A, B the labels are visible, invisible, visible; INVISIBLE keeps the
			// label's space so rows stay aligned.
			if (lastInfo != null
					&& lastInfo.getSendDate().equals(info.getSendDate())) {
				tv_date.setVisibility(View.INVISIBLE);
			} else {
				tv_date.setVisibility(View.VISIBLE);
			}

			// Today's orders get a red date background; all others get the gray color resource.
			if (DateUtils.isToday(info.getSendDate())) {
				tv_date.setBackgroundColor(Color.parseColor("#ff7373"));
			} else {
				tv_date.setBackgroundColor(context.getResources().getColor(
						R.color.gray_cccccc));
			}

			// A single passenger with status "1" is enough to gray out the whole order, whatever
			// the others' status.
			List<ContactInfo> list = info.getDetailList();
			boolean isTuiPiao = false;
			for (ContactInfo contactInfo : list) {
				if ("1".equals(contactInfo.getStatusNew())) {
					isTuiPiao = true;
					break;
				}
			}

			// Active style needs both conditions; a future order with such a passenger, or any
			// past order, takes the gray branch.
			if (isFuture && !isTuiPiao) {
				tv_people_number.setBackgroundResource(R.drawable.renshu);
				iv_time.setImageResource(R.drawable.djs);
				tv_time.setBackgroundResource(R.drawable.yel);
				tv_time.setTextColor(context.getResources().getColor(
						R.color.black));
				iv_line.setImageResource(R.drawable.lianjiexian);
				iv_location.setImageResource(R.drawable.map_icon);
			} else {
				iv_line.setImageResource(R.drawable.huiline);
				tv_people_number.setBackgroundResource(R.drawable.huiren);

				tv_time.setBackgroundResource(R.drawable.huijuxing);
				iv_time.setImageResource(R.drawable.huiyuan);
				tv_time.setTextColor(context.getResources().getColor(
						R.color.gray_666666));
				iv_location.setImageResource(R.drawable.gray_location);
			}

			if (isFuture && !isTuiPiao) {
				ll_station.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.onMapClick(info);
					}
				});
			} else {
				// Clearing the listener stops a recycled row from still opening the map for an
				// order that was active before.
				ll_station.setOnClickListener(null);
			}

		}

	}

	public interface OnMapClickListener {
		public void onMapClick(OrderInfoResponseBean info);
	}

}
