/*
 * Feeds a list of Discount items to a list view, inflating item_discount rows and handing all
 * binding to DiscountViewHolder. The holder gets the row index and the shared selectedIndex so it
 * can decide whether to draw the selection stamp. Recycled rows reuse the holder stored in their
 * tag.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rm.bus100.R;
import com.rm.bus100.entity.Discount;

import java.util.List;

public class DiscountListAdapter extends BaseAdapter {
	
	private int selectedIndex = -1;//初始化为-1表示不选择任何项

	private Context context;
	private List<Discount> discounts;
    private LayoutInflater inflater;
	
	public DiscountListAdapter(List<Discount> discounts, Context context) {
		this.context = context;
        this.discounts = discounts;
		inflater = LayoutInflater.from(this.context);
		this.discounts = discounts;
	}
	
	public List<Discount> getDiscounts() {
		return discounts;
	}

	/**
	 * Only stores the index. Rows change on screen only after notifyDataSetChanged is triggered or
	 * the list redraws.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return discounts.size();
	}
	
	/**
	 * A null or empty list is ignored, and the current discounts stay displayed.
	 */
	public void setDiscounts(List<Discount> discounts) {
		if (discounts != null && !discounts.isEmpty()) {
			this.discounts = discounts;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		DiscountViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_discount, null);
			holder = new DiscountViewHolder((ViewGroup)convertView);
			convertView.setTag(holder);
		} else {
			holder = (DiscountViewHolder)convertView.getTag();
		}
		holder.bind(discounts.get(i), i, selectedIndex);
		return convertView;
	}
}
