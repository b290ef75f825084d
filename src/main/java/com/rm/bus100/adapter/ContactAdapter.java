/*
 * Shows the passengers chosen for a booking, each with name, formatted certificate number, ticket
 * type and a delete control, and forwards row actions to an OnTicketClickListerner. The delete
 * icon calls deleted with the row position. When more than one price is available, the ticket-type
 * area shows an arrow and calls checked with the position and that row's ticket-type TextView. The
 * adapter only reads mContactInfos and prices and never changes them itself.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.PriceInfo;
import com.rm.bus100.utils.FOnClickListener;
import com.rm.bus100.utils.StringUtils;

import java.util.List;

public class ContactAdapter extends BaseAdapter
{
	
	private Context mContext;

	private List<ContactInfo> mContactInfos;
	
	private List<PriceInfo> prices;

	/**
	 * No refresh is triggered here, so the new prices take effect on the next getView.
	 */
	public void setPrices(List<PriceInfo> prices) {
		this.prices = prices;
	}

	private FOnClickListener.OnTicketClickListerner listerner;

	private LayoutInflater mInflater;

	public ContactAdapter(List<ContactInfo> mContactInfos,
			Context context, FOnClickListener.OnTicketClickListerner listerner, List<PriceInfo> prices) 
	{
		this.prices=prices;
		mContext = context;
		this.listerner = listerner;

		this.mContactInfos = mContactInfos;

		mInflater = LayoutInflater.from(mContext);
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
		if(convertView == null) 
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_contact, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.idcard = (TextView) convertView.findViewById(R.id.tv_idcard);
			holder.iv_xialajiantou = (ImageView) convertView.findViewById(R.id.iv_xialajiantou);
			holder.copy = (TextView) convertView.findViewById(R.id.tv_copy);
			holder.ticketTypeTv = (TextView) convertView.findViewById(R.id.tv_ticket_type);
			holder.delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			holder.ticketTypeLl=(LinearLayout) convertView.findViewById(R.id.ll_ticket_arrow_down_center);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(c.getTckName());
		holder.idcard.setText(StringUtils.formatCertNo(c.getCertNO()));
		// A new listener is created on every bind and captures p, so a recycled row reports its
		// current position, not an old one.
		holder.delete.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				listerner.deleted(p);
			}
		});
		// With one price, or none, there is nothing to choose, so the arrow is hidden and the area
		// stops accepting clicks. For example, two prices show the arrow.
		if (prices.size()>1) {
			holder.iv_xialajiantou.setVisibility(View.VISIBLE);
			holder.ticketTypeLl.setClickable(true);
			holder.ticketTypeLl.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View view)
				{
					listerner.checked(p, holder.ticketTypeTv);
				}
			});
		}else {
			holder.iv_xialajiantou.setVisibility(View.INVISIBLE);
			// A listener set on a recycled row earlier stays attached, but the area no longer
			// accepts clicks.
			holder.ticketTypeLl.setClickable(false);
		}
		// The type is read from the contact on each bind, so a type the listener writes back into
		// the contact shows after a refresh.
		holder.ticketTypeTv.setText(mContactInfos.get(position).getTckType());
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
		ImageView iv_xialajiantou;
		TextView ticketTypeTv;
		TextView copy;
		ImageView delete;
		LinearLayout ticketTypeLl;
	}
}
