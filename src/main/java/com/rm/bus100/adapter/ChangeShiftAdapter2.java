/*
 * Lists the passengers of an order as checkable rows and keeps the checked ones in
 * selectedContacts, which also decides whether the confirm button can be used. getView restores
 * each row's check state from that list. onCheckedChanged updates the list and then restyles the
 * confirm button. Callers can read or replace the selection list; the setter stores the given list
 * itself, so later checks change that same list.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.ChangeTimeInfo;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangeShiftAdapter2 extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	List<ContactInfo> contacts;
	Context context;
	LayoutInflater inflater;
	TextView confirmButton;
	ChangeTimeInfo selectedChange;
  /**
   * Holds the chosen passengers; rows test membership with contains, so matching relies on
   * ContactInfo equality.
   */
  List<ContactInfo> selectedContacts;
  private int checkedPosition = -1;
	
	public ChangeTimeInfo getSelectedChange() {
		return selectedChange;
	}
	public ChangeShiftAdapter2(Context context, OrderInfoResponseBean order, TextView confirmButton) {
		this.contacts = order.getDetailList();
		this.context = context;
		this.confirmButton = confirmButton;
		selectedContacts = new ArrayList<ContactInfo>();
		inflater = LayoutInflater.from(context);
	}

	public void setSelectedContacts(List<ContactInfo> selectedContacts) {
		this.selectedContacts = selectedContacts;
	}

	public List<ContactInfo> getSelectedContacts() {
		return selectedContacts;
	}
	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return contacts.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ChangeShiftViewHolder2 holder = null;
		if(view == null){
			view = inflater.inflate(R.layout.item_change_shift, null);
			holder = new ChangeShiftViewHolder2();
			holder.checkBox = (CheckBox) view.findViewById(R.id.tv_change_shift_ck);
			holder.nameText = (TextView) view.findViewById(R.id.tv_change_shift_name);
			holder.seatText = (TextView) view.findViewById(R.id.tv_change_shift_seat);
			holder.idText = (TextView) view.findViewById(R.id.tv_change_shift_id);
			view.setTag(holder);
		}else{
			holder = (ChangeShiftViewHolder2) view.getTag();
		}
		// The listener is detached first so that restoring the saved state does not fire
		// onCheckedChanged and add or remove the contact again; the tag is set before reattaching
		// so the callback can find the row.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setTag(position);
		holder.checkBox.setChecked(selectedContacts.contains(contacts.get(position)));
		holder.checkBox.setOnCheckedChangeListener(this);
		holder.nameText.setText(contacts.get(position).getTckName());
		holder.seatText.setText(contacts.get(position).getSeatNO() + "号座");
		holder.idText.setText(StringUtils.formatCertNo(contacts.get(position).getCertNO()));
		return view;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag holds the row position set in getView, so a recycled checkbox maps to the
		// contact it currently shows.
		int position = (Integer) buttonView.getTag();
		if(isChecked){
			selectedContacts.add(contacts.get(position));
		}else{
			selectedContacts.remove(contacts.get(position));
		}
		// The button follows the list size: one or more selected enables it on the red color
		// resource, zero disables it on the gray one.
		if(selectedContacts.size() > 0){
			confirmButton.setEnabled(true);
			confirmButton.setBackground(context.getResources().getDrawable(R.color.red));
		}else{
			confirmButton.setEnabled(false);
			confirmButton.setBackground(context.getResources().getDrawable(R.color.gray));
		}
	}

	@Override
	public void onClick(View arg0) {
		// Expects a TextView whose tag is an Integer row position; it stores the position, redraws
		// all rows, and styles the clicked view white on the red button background at once.
		checkedPosition = (Integer) arg0.getTag();
		notifyDataSetChanged();
		TextView view = (TextView) arg0;
		view.setTextColor(Color.WHITE);
		view.setBackground(context.getResources().getDrawable(R.drawable.btn_red_bg));
	}
}
