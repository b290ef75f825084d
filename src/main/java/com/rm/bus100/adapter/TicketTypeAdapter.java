/*
 * Shows each PriceInfo's ticket type name in an item_spinner_list row and highlights one row as
 * the current choice. The chosen index p starts at 0 and is changed through setP, which redraws
 * the list. getView compares each position with p to style the row.
 */
package com.rm.bus100.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.PriceInfo;

import java.util.List;

/**
 * @Description: 票类型适配器
 */
@SuppressLint({ "ViewHolder", "InflateParams", "UseSparseArrays" })
public class TicketTypeAdapter extends BaseAdapter {

	private List<PriceInfo> prices;
	private Context mContext;
	private LayoutInflater mInflater;
	// This index is not checked against the list size; if it matches no row, no row is
	// highlighted.
	private int p = 0;// 当前选中位置

	public TicketTypeAdapter(Context mContext,List<PriceInfo> prices) {
		this.mContext = mContext;
		this.prices = prices;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public void setP(int p) {
		this.p = p;
		// Triggers a redraw so the old selection loses its highlight and the new one gains it.
		notifyDataSetChanged();
	}

	public int getP() {
		return p;
	}


	@Override
	public int getCount() {
		return prices.size();
	}

	@Override
	public Object getItem(int position) {
		return prices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_spinner_list, null);
			holder.text = (TextView) convertView.findViewById(R.id.tv_text);
			holder.iv_blue_duigou = (ImageView) convertView.findViewById(R.id.iv_blue_duigou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(prices.get(position).getTckTypeName());
		// Every style property is set in both branches, so a recycled row never carries a stale
		// highlight: the selected row gets red text, a light grey background and the check icon,
		// while the others get dark grey text on white with the icon gone.
		if(p==position){
			holder.text.setTextColor(Color.RED);
			holder.iv_blue_duigou.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(0xfff0f0f0);
		}else {
			holder.text.setTextColor(0xFF4B4B4B);
			convertView.setBackgroundColor(Color.WHITE);
			holder.iv_blue_duigou.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_blue_duigou;
		TextView text;
	}
}
