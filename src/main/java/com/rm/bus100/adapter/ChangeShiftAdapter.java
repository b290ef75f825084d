/*
 * Shows an order's contacts for rebooking (改签), each row with a checkbox, name, seat and formatted
 * certificate number. selectedContacts holds the checked ContactInfo entries. getView ticks each
 * box by whether that list contains the row's contact. onCheckedChanged adds or removes the
 * contact, passes the list to the ContactListViewCallback with the tip and button layouts, and
 * enables the confirm button while at least one contact is selected. setSelectedContacts swaps in
 * the caller's list itself, so later checks change that list.
 */
package com.rm.bus100.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.ChangeTimeInfo;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.ContactListViewCallback;
import com.rm.bus100.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ChangeShiftAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	LayoutInflater inflater;
	/**
	 * Rows of the list, taken from the order's detail list in the constructor; positions stored on
	 * the checkboxes index into it.
	 */
	List<ContactInfo> orderContacts;
	ChangeTimeInfo changeTimeInfo;
	/** 记录上一次点击的位置 */
	private int selectedPosition = -1;
	
	/**
	 * Checked contacts, tested with contains and remove, so membership follows ContactInfo equals.
	 */
	List<ContactInfo> selectedContacts;


	Context context;
	/**
	 * 改签页联系人列表回调
	 */
	ContactListViewCallback selectionListener;

	/** 改签布局上的TextView */
	TextView tipText;
	TextView confirmButton;
	LinearLayout tipLayout;
	LinearLayout buttonLayout;

	/**
	 * Only the detail list is read from the order bean; the views passed in are kept so
	 * onCheckedChanged can update them after each check.
	 */
	public ChangeShiftAdapter(Context context, OrderInfoResponseBean changeTimeInfo, ContactListViewCallback selectionListener, TextView tipText,
			LinearLayout tipLayout, LinearLayout buttonLayout, TextView confirmButton) {
		orderContacts = changeTimeInfo.getDetailList();

		this.context = context;
		// Starts empty, so every box shows unchecked until setSelectedContacts is called or the
		// user checks one.
		selectedContacts = new ArrayList<ContactInfo>();
		inflater = LayoutInflater.from(this.context);
		this.selectionListener = selectionListener;
		this.tipText = tipText;
		this.tipLayout = tipLayout;
		this.buttonLayout = buttonLayout;
		this.confirmButton = confirmButton;
	}

	public ChangeTimeInfo getChangeTimeInfo() {
		return changeTimeInfo;
	}

	/**
	 * Keeps the given list by reference; later checks add to and remove from that same list.
	 */
	public void setSelectedContacts(List<ContactInfo> selectedContacts){
		this.selectedContacts = selectedContacts;
	}
	
	public List<ContactInfo> getSelectedContacts() {
		return selectedContacts;
	}

	@Override
	public int getCount() {
		return orderContacts.size();
	}

	@Override
	public Object getItem(int position) {
		return orderContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChangeShiftViewHolder holder = null;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_change_shift, null);
			holder = new ChangeShiftViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.tv_change_shift_ck);
			holder.shiftNameText = (TextView) convertView.findViewById(R.id.tv_change_shift_name);
			holder.seatText = (TextView) convertView.findViewById(R.id.tv_change_shift_seat);
			holder.idText = (TextView) convertView.findViewById(R.id.tv_change_shift_id);

			convertView.setTag(holder);
		} else {
			holder = (ChangeShiftViewHolder) convertView.getTag();
		}

		// The listener is detached before setChecked so restoring a recycled row's state does not
		// fire onCheckedChanged and add or remove a contact for the wrong row.
		holder.checkBox.setOnCheckedChangeListener(null);
		// The position is stored on the box so the single shared listener can find this row's
		// contact.
		holder.checkBox.setTag(position);
		holder.checkBox.setChecked(selectedContacts.contains(orderContacts.get(position)));
		holder.checkBox.setOnCheckedChangeListener(ChangeShiftAdapter.this);

		holder.shiftNameText.setText(orderContacts.get(position).getTckName());

		// For example, seat "12" is shown as 12号座.
		holder.seatText.setText(String.format("%s号座", orderContacts.get(position).getSeatNO()));

		holder.idText.setText(StringUtils.formatCertNo(orderContacts.get(position).getCertNO()));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Expects a TextView whose tag is an Integer position; after asking the list to redraw it
		// turns that view's text white on the red background.
		selectedPosition = (Integer) v.getTag();
		notifyDataSetChanged();
		TextView text = (TextView) v;
		text.setTextColor(0xffffffff);
		// 改变背景
		text.setBackground(context.getResources().getDrawable(R.drawable.btn_red_bg));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads the position that getView stored on the box.
		int position = (Integer) buttonView.getTag();
		if (isChecked) {
			selectedContacts.add(orderContacts.get(position));
		} else {
			// remove deletes the first equal entry; unchecking a contact that is not in the list
			// leaves the list as it was.
			selectedContacts.remove(orderContacts.get(position));
		}

		/** 回调 */
		selectionListener.onContactsBound(selectedContacts, tipText, tipLayout, buttonLayout);

		// Example: unchecking the only selected contact leaves a size of 0, so the button is
		// disabled and turns gray.
		if (selectedContacts.size() > 0) {
			confirmButton.setEnabled(true);
			confirmButton.setBackground(context.getResources().getDrawable(R.color.red));
		} else {
			confirmButton.setEnabled(false);
			confirmButton.setBackground(context.getResources().getDrawable(R.color.gray));
		}


	}
}
