/*
 * Shows one row per passenger ticket of an order, with the name, the formatted certificate number,
 * the ticket type, the price in yuan, and either a selection checkbox or a status label. The
 * adapter keeps a public map from row position to a checked flag, and the constructor sets every
 * flag to false. getView reads that map to set each visible checkbox. Any code that changes a
 * selection must therefore write into the map and then refresh the list for the change to show.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.utils.MoneyUtils;
import com.rm.bus100.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeOrderContactListAdapter extends BaseAdapter{


	private Context mContext;

	private List<ContactInfo> mContactInfos;
	
	/**
	 * The key is the list position, not the contact. The map is filled only once, in the
	 * constructor, so rows added to the shared list afterwards get no entry here.
	 */
	public Map<Integer, Boolean> mCheckedMap;
	
	private LayoutInflater mInflater;

	public ChangeOrderContactListAdapter(List<ContactInfo> mContactInfos,
			Context context ) 
	{
		mContext = context;

		this.mContactInfos = mContactInfos;
		
		mInflater = LayoutInflater.from(mContext);
		
		mCheckedMap = new HashMap<Integer, Boolean>();
		
		// Each index from 0 to size-1 starts unchecked. An empty list leaves the map empty.
		for(int i = 0; i < mContactInfos.size(); i++)
		{
			mCheckedMap.put(i, false);
		}
	}

	@Override
	public int getCount() 
	{
		return mContactInfos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final int p = position;
		
		ContactInfo c=mContactInfos.get(position);
		final ViewHolder holder;
		// Inflation and view lookup happen only when no recycled row is supplied. A recycled row
		// reuses the holder stored in its tag.
		if(convertView == null) 
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_changeorder_contact_list, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.idcard = (TextView) convertView.findViewById(R.id.tv_idnumber);
			holder.ticketType = (TextView) convertView.findViewById(R.id.tv_ticket_type);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.ticketState = (TextView) convertView.findViewById(R.id.tv_ticket_state);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(c.getTckName());
		holder.idcard.setText(StringUtils.formatCertNo(c.getCertNO()));
		holder.ticketType.setText(c.getTckType());
		// The price is kept in fen, and MoneyUtils turns it into a yuan string before the yuan
		// sign is prepended.
		holder.price.setText("¥"+MoneyUtils.fenStringToYuan(c.getPrice()));
		// Only status "0" together with isAllowChange "1" shows the checkbox. Statuses "1" to "5"
		// each show their own label: refund in progress, refunded, refund failed, invalid, already
		// changed. Anything else shows "cannot change". For example, status "0" with isAllowChange
		// "0" falls through to the last branch.
		if ("0".equals(mContactInfos.get(position).getStatus())&&"1".equals(mContactInfos.get(position).getIsAllowChange())) 
		{
			// INVISIBLE, unlike GONE, keeps the label's space in the layout.
			holder.ticketState.setVisibility(View.INVISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
		}else if ("1".equals(mContactInfos.get(position).getStatus())) 
		{
			holder.ticketState.setText("退票中");
			holder.ticketState.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.INVISIBLE);	
		}else if ("2".equals(mContactInfos.get(position).getStatus())) 
		{
			holder.ticketState.setText("已退票");
			holder.ticketState.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.INVISIBLE);	
		}else if ("3".equals(mContactInfos.get(position).getStatus())) 
		{
			holder.ticketState.setText("退票失败");
			holder.ticketState.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.INVISIBLE);	
		}else if ("4".equals(mContactInfos.get(position).getStatus())) 
		{
			holder.ticketState.setText("无效");
			holder.ticketState.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.INVISIBLE);	
		}else if ("5".equals(mContactInfos.get(position).getStatus())) 
		{
			holder.ticketState.setText("已改签");
			holder.ticketState.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.INVISIBLE);	
		}else {
			holder.ticketState.setText("不能改签");
			holder.ticketState.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.INVISIBLE);	
		}
		
		// Every branch above sets both visibilities, and the checked flag is read by position. A
		// recycled row therefore carries nothing over from the row it last showed.
		holder.checkBox.setChecked(mCheckedMap.get(p));
		return convertView;
	}
	

	/**
	 *该类用来绑定item界面使用的控件
	 *
	 */
	static class ViewHolder 
	{
		TextView name;
		TextView idcard;
		TextView ticketType;
		TextView price;
		TextView ticketState;
		CheckBox checkBox;
	}
}
