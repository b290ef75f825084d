/*
 * Builds the city rows for a ListView from a shared CityInfo list. Cities whose isSelected is
 * false still count in getCount but have their row collapsed to GONE. Among the shown rows, the
 * one at index gets the head_bg text on white, and the others get black text on transparent.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.CityInfo;

import java.util.List;

/**
 * Description:城市适配器
 * 
 */
public class CityAdapter extends BaseAdapter{

	private List<CityInfo> mCityInfoList;
	private Context mContext;
	private LayoutInflater mInflater;
	private int index = 0;
	
	public CityAdapter(List<CityInfo> list,Context context) {
		mContext = context;
		mCityInfoList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mCityInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the CityInfo, so callers must look the city up
		// in the list they supplied.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the new highlight shows only when rows are next
	 * redrawn.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		final int pos = position;
		// Recycled rows reuse the cached ViewHolder, so every branch below must reset visibility
		// and colours that an earlier city may have set.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_province, null);
			holder.mNameTv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CityInfo mCityInfo = mCityInfoList.get(pos);
		if (mCityInfo.isSelected()) {
			holder.mItemLayout.setVisibility(View.VISIBLE);
			holder.mNameTv.setText(mCityInfoList.get(pos).getCityName());
			if (pos == index) {
				holder.mNameTv.setTextColor(mContext.getResources().getColor(R.color.head_bg));
				holder.mNameTv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			} else {
				holder.mNameTv.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.mNameTv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			}
		} else {
			// A hidden city keeps its position, so index is compared with list positions, not with
			// the count of visible rows.
			holder.mItemLayout.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	static class ViewHolder {
		LinearLayout mItemLayout;
		TextView mNameTv;
	}
}
