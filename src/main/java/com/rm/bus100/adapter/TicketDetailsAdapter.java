/*
 * Lists ticket breakdown rows from UpMoreInfo entries, each showing the price with a ￥ sign, a
 * quantity and the ticket type. layoutType is fixed by the constructor and defaults to 0. It picks
 * between two row layouts and decides whether the type is wrapped in parentheses. Both layouts are
 * expected to provide tv_tprice, tv_tcount and tv_ttype, because the same ids are looked up
 * whichever layout is inflated.
 */
package com.rm.bus100.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.UpMoreInfo;
import com.rm.bus100.utils.MoneyUtils;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams", "UseSparseArrays" })
public class TicketDetailsAdapter extends BaseAdapter {

	private List<UpMoreInfo> upMoreInfoList;
	private Context mContext;
	private LayoutInflater mInflater;
	// Only the value 1 switches to item_ticket_details_list2 and the parenthesised type; any other
	// value uses the default layout.
	private int layoutType = 0;
	
	public TicketDetailsAdapter(Context mContext,List<UpMoreInfo> upMoreInfoList) {
		this.mContext = mContext;
		this.upMoreInfoList = upMoreInfoList;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * 
	 * @param mContext
	 * @param upMoreInfoList
	 * @param layoutType 为1时使用item_ticket_details_list2布局
	 */
	public TicketDetailsAdapter(Context mContext,List<UpMoreInfo> upMoreInfoList,int layoutType) {
		this.mContext = mContext;
		this.upMoreInfoList = upMoreInfoList;
		mInflater = LayoutInflater.from(mContext);
		this.layoutType = layoutType;
	}

	@Override
	public int getCount() {
		return upMoreInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return upMoreInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is chosen only when inflating; since layoutType never changes after
		// construction, a recycled view always matches it.
		if (convertView == null) {
			holder = new ViewHolder();
			if(layoutType == 1){
				convertView = mInflater.inflate(R.layout.item_ticket_details_list2, null);
			}else{
				convertView = mInflater.inflate(R.layout.item_ticket_details_list , null);
			}
			holder.tprice = (TextView) convertView
					.findViewById(R.id.tv_tprice);
			holder.tcount = (TextView) convertView
					.findViewById(R.id.tv_tcount);
			holder.ttype = (TextView) convertView
					.findViewById(R.id.tv_ttype);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			// The price goes through MoneyUtils.fenStringToYuan before the ￥ sign is prepended.
			holder.tprice.setText("￥"+MoneyUtils.fenStringToYuan(upMoreInfoList.get(position).getPrice()));
			// The count is wrapped as a quantity, so a count of 3 renders as x3张.
			holder.tcount.setText("x"+upMoreInfoList.get(position).getCount()+"张");
			// With layoutType 1, a type X shows as (X); otherwise X is shown unchanged.
			if(layoutType == 1){
				holder.ttype.setText("("+upMoreInfoList.get(position).getType()+")");
			}else{
				holder.ttype.setText(upMoreInfoList.get(position).getType());
			}
		return convertView;
	}

	static class ViewHolder {

		TextView tprice;
		TextView tcount;
		TextView ttype;
	}

}
