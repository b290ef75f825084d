/*
 * Shows a list of ProvinceInfo entries as text rows, with a check mark on the chosen province.
 * setCheckProvince stores the chosen entry and redraws the list. getView then compares each row's
 * province id with it and shades alternate rows.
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
import com.rm.bus100.entity.ProvinceInfo;

import java.util.List;

public class FilterTextAdapter extends BaseAdapter {
	private List<ProvinceInfo> provinceList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The selected province; null means no row shows the check mark.
	 */
	private ProvinceInfo checkinfo;


	
	public void setCheckProvince(ProvinceInfo info){
		this.checkinfo = info;
		notifyDataSetChanged();
	}

	public FilterTextAdapter(List<ProvinceInfo> mProvinces, Context mContext) {
		this.mContext = mContext;
		this.provinceList = mProvinces;
		this.mInflater = LayoutInflater.from(this.mContext);
	}
	
	@Override
	public int getCount() {
		return provinceList.size();
	}

	public List<ProvinceInfo> getDataList() {
		return provinceList;
	}
	
	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the ProvinceInfo; use getDataList().get(position) for
		// the entry.
		return arg0;
	} 

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_province_filter, null);
			holder.text = (TextView) convertView.findViewById(R.id.tv_text);
			holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ProvinceInfo provinceInfo = provinceList.get(position);
		// Matches by provinceId equality, not object identity, so a different ProvinceInfo with
		// the same id still checks the row; checkinfo's id must be non-null once it is set.
		// INVISIBLE keeps the mark's layout space.
		if(checkinfo != null && checkinfo.getProvinceId().equals(provinceInfo.getProvinceId()))
			holder.iv_checked.setVisibility(View.VISIBLE);
		else
			holder.iv_checked.setVisibility(View.INVISIBLE);
		
		// Odd positions get the light grey background and even positions white; for example
		// position 3 gives 3 % 2 = 1 and is grey. Both branches set a colour, so a recycled row
		// never keeps the wrong shade.
		if (position%2 != 0) {
			convertView.setBackgroundColor(Color.parseColor("#f7f7f7"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		
		holder.text.setText(provinceList.get(position).getProvinceName());
		
		
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_checked;
		TextView text;
	}
}
