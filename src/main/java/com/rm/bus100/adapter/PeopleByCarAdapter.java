/*
 * Lists the passengers for a ticket booking, showing a 1-based index, the name and the formatted
 * certificate number. Each row is inflated once and its views are kept in a PeopleViewHolder
 * stored as the view tag. The holder is then refilled for each position it shows.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.utils.StringUtils;

import java.util.List;

/**
 * 车票预订联系人
 */
public class PeopleByCarAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;
	private List<ContactInfo> contacts;

	public PeopleByCarAdapter(List<ContactInfo> contacts, Context context) {
		this.context = context;
		this.contacts = contacts;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the contact.
		return position;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PeopleViewHolder holder =null;
		
		if (convertView==null) {
			holder= new PeopleViewHolder();
			
		 convertView = inflater.inflate(R.layout.item_people_by_car, null); 
		 holder.nameText =(TextView) convertView.findViewById(R.id.tv_name);
		 holder.idText =(TextView) convertView.findViewById(R.id.tv_item_id);
		 holder.indexText =(TextView) convertView.findViewById(R.id.tv_xuhao_red);

		 convertView.setTag(holder);
			
		}else {
			holder = (PeopleViewHolder) convertView.getTag();
		}
		ContactInfo contact = contacts.get(position);
		holder.nameText.setText(contact.getTckName());
		holder.idText.setText(StringUtils.formatCertNo(contact.getCertNO()));
		// The index counts from 1, so position 0 shows "1".
		holder.indexText.setText("" + (position+1));
	
		return convertView;
	}

}
