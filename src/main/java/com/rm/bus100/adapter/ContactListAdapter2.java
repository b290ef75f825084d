/*
 * Backs a single-choice list of ContactInfo rows. getView fills in name, certificate number,
 * ticket type and price, then shows either a checkbox or a state label depending on status.
 * toggleSelection and getView share selectedPosition, so after each toggle the redraw leaves at
 * most one box checked, and only status "0" rows can hold it.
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

import java.util.List;

public class ContactListAdapter2 extends BaseAdapter {
	
	private Context context;
	private List<ContactInfo> contacts;
	private LayoutInflater inflater;
	/**
	 * -1 means no row is selected; otherwise this is the index of the one checked row.
	 */
	private int selectedPosition = -1;
	
	public ContactListAdapter2(List<ContactInfo> contacts, Context context) {
		this.context = context;
		this.contacts = contacts;
		inflater = LayoutInflater.from(this.context);
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	/**
	 * On a status "0" row, this selects the row or, if it is already selected, clears the
	 * selection, and redraws either way. For example, with selectedPosition 2, toggleSelection(5)
	 * gives 5 and toggleSelection(2) gives -1. Rows with any other status are ignored.
	 */
	public void toggleSelection(int position) {
		if("0".equals(contacts.get(position).getStatus()) ) {
			if (position != selectedPosition ) {
				this.selectedPosition = position;                
				notifyDataSetChanged();
			} else {
				selectedPosition = -1;
				notifyDataSetChanged();
			}
			
		}
	}

	@Override
	public int getCount() {
		return contacts.size();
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
	public View getView(int i, View convertView, ViewGroup parent) {
		ContactInfo contact = contacts.get(i);
		ContactViewHolder4 viewHolder;
		if (convertView == null) {
			viewHolder = new ContactViewHolder4();
			convertView = inflater.inflate(R.layout.item_contact_list, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.idNumberView = (TextView) convertView.findViewById(R.id.tv_idnumber);
			viewHolder.ticketTypeView = (TextView) convertView.findViewById(R.id.tv_ticket_type);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.stateView = (TextView) convertView.findViewById(R.id.tv_ticket_state);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactViewHolder4) convertView.getTag();
		}
		viewHolder.nameView.setText(contact.getTckName());
		viewHolder.idNumberView.setText(contact.getCertNO());
		viewHolder.ticketTypeView.setText(contact.getTckType());
		viewHolder.priceView.setText("¥" + MoneyUtils.fenStringToYuan(contact.getPrice()));
		
		// INVISIBLE rather than GONE keeps both views taking their space, so rows stay aligned.
		// Status "2" and every other non-"0" status show different label texts but no checkbox.
		if("0".equals(contacts.get(i).getStatus())) {
			viewHolder.stateView.setVisibility(View.INVISIBLE);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		} else if ("2".equals(contacts.get(i).getStatus())) {
			viewHolder.stateView.setText("已退票");
			viewHolder.stateView.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.stateView.setText("不可退");
			viewHolder.stateView.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setVisibility(View.INVISIBLE);
		}
		
		// Both branches are needed because a recycled convertView may still carry another row's
		// checked state.
		if (selectedPosition == i) {
			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.checkBox.setChecked(false);
		}
		return convertView;
	}

}
