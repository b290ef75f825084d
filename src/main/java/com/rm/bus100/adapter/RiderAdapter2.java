/*
 * Lists contacts as selectable riders. It records which positions are checked in checkedStates and
 * how many more seats may be taken in remainingSeats. updateSelection seeds both from a seat count
 * and a list of riders already chosen, and the listeners created in getView then read and change
 * the adapter's fields directly. When more than one price type exists, each row shows the type
 * that AppConfig.cache holds for that contact and calls typePicker on click. updateSelection and
 * the checkbox listener enable the confirm button only while at least one row is checked.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.AppConfig;
import com.rm.bus100.callback.ItemSelectCallback;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.PriceInfo;
import com.rm.bus100.utils.IndexedViewCallback;
import com.rm.bus100.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RiderAdapter2 extends BaseAdapter {

	Context context;
	private List<PriceInfo> priceList;
	public List<ContactInfo> contacts;
	private List<ContactInfo> selectedContacts;
	private LayoutInflater inflater;
	/**
	 * Maps each row position to whether it is checked. getView unboxes the value for its position,
	 * so updateSelection must have stored an entry for every position before rows are drawn.
	 */
	public Map<Integer, Boolean> checkedStates;
	IndexedViewCallback typePicker;
	Button confirmButton;
	public int maxCount;
	/**
	 * Seats still free. It stays 0 until updateSelection sets it, so before that call every
	 * attempt to check a row is refused.
	 */
	public int remainingSeats;
	TextView countText;
	String limitMessage;
	ItemSelectCallback listener; 

	public RiderAdapter2(List<ContactInfo> contacts,
                         List<ContactInfo> selectedContacts, Context context, int max_size,
                         String limitMessage, TextView countText, Button confirmButton,
                         IndexedViewCallback callback, List<PriceInfo> priceList,
                         ItemSelectCallback listener) {
		this.listener=listener;
		this.maxCount = max_size;
		this.countText = countText;
		this.confirmButton = confirmButton;
		this.limitMessage = limitMessage;
		this.context = context;
		this.contacts = contacts;
		this.selectedContacts = selectedContacts;
		this.priceList = priceList;
		typePicker = callback;
		inflater = LayoutInflater.from(this.context);

		checkedStates = new HashMap<Integer, Boolean>();

		countText.setText("已选择" + checkedStates.size() + "位乘车人，最多"
				+ this.maxCount + "人");
	}

	// returns the contacts whose rows are checked
	public List<ContactInfo> getSelectedContacts() {
		// Entries are visited in HashMap order, so the returned list need not follow row order.
		List<ContactInfo> rt = new ArrayList<ContactInfo>();
		for (Map.Entry<Integer, Boolean> e : checkedStates.entrySet()) {
			if (e.getValue()) {
				rt.add(this.contacts.get(e.getKey()));
			}
		}
		return rt;
	}

	public void updateSelection(int leftSeatcount,
			List<ContactInfo> riders) {
		this.selectedContacts = new ArrayList<ContactInfo>(riders);
		// Seats already used by the given riders are subtracted first; for example, 5 seats with 2
		// riders leaves 3 more checks allowed.
		this.remainingSeats = leftSeatcount - this.selectedContacts.size();
		checkedStates.clear();
		for (int i = 0; i < contacts.size(); i++) {
			checkedStates.put(i, false);
		}

		// A contact is checked when any rider shares its id, and the contact takes that rider's
		// isSendMsg. The rider is then removed from the copy, so later contacts are not compared
		// against it.
		if ((!StringUtils.isEmpty(selectedContacts))&& (!StringUtils.isEmpty(contacts))) {
				for (int i = 0; i < contacts.size(); i++) {
					ContactInfo c = contacts.get(i);
					ContactInfo matchedContact = null;
					for (ContactInfo rc : selectedContacts) {
						if (rc.getId().equals(c.getId())) {
							checkedStates.put(i, true);
							c.isSendMsg = rc.isSendMsg;
							matchedContact = rc;
						}
					}
					if (matchedContact != null) {
						this.selectedContacts.remove(matchedContact);
					}
				}
			}
		
		// The label and button state are rebuilt from the map, so they match whatever the loops
		// checked.
		if (getSelectedContacts().size() > 0) {
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setEnabled(false);
		}
		countText.setText("已选择" + getSelectedContacts().size() + "位乘车人，最多"
				+ maxCount + "人");

	}

	@Override
	public int getCount() {
		return this.contacts.size();
	}

	@Override
	public Object getItem(int index) {
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactInfo info = contacts.get(position);

		RiderViewHolder3 holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_rider, null);
			holder = new RiderViewHolder3(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RiderViewHolder3) convertView.getTag();
		}

		// apply ticket type
		if (priceList.size() > 1) {
			// AppConfig.cache must map every contact id to a valid index in priceList.
			holder.ticketTypeText.setText(priceList.get(
					AppConfig.cache.get(info.getId())).getTckTypeName());
			holder.arrowIcon.setVisibility(View.VISIBLE);
			holder.arrowLayout.setClickable(true);
			holder.arrowLayout
					.setOnClickListener(new TicketTypeClickListener(this,
							position, holder));
		} else {
			// With a single price type there is nothing to choose, so the arrow is hidden and the
			// layout ignores clicks.
			holder.arrowIcon.setVisibility(View.INVISIBLE);
			holder.arrowLayout.setClickable(false);
		}


		holder.nameText.setText(info.getTckName());
		holder.idCardText.setText(StringUtils.formatCertNo(info.getCertNO()));
		// 去除listener
		holder.sendMessageSwitch.setOnCheckedChangeListener(null);
		if (info.isSendMsg) {
			// The switch listener is detached first, so these programmatic setChecked calls do not
			// run SendMessageSwitchListener. A checked switch means isSendMsg is false and an
			// unchecked one means true.
			holder.sendMessageSwitch.setChecked(false);
		}
		// 绑定listener
		holder.infoLayout.setOnClickListener(new ItemActionClickListener(this,
				position));

		// Checked rows get an enabled switch, a clickable ticket-type arrow wired to
		// TicketTypeArrowListener and dark text. Unchecked rows get a disabled switch left on, an
		// arrow that ignores clicks and gray text.
		if (checkedStates.get(position)) {
			convertView.setBackgroundDrawable(null);

			if (info.isSendMsg) {
				holder.sendMessageSwitch.setChecked(false);
			} else
				// isSendMsg==false
				holder.sendMessageSwitch.setChecked(true);
			holder.sendMessageSwitch.setEnabled(true);

			if (priceList.size() > 1) {
				holder.ticketTypeText.setText(priceList.get(
						AppConfig.cache.get(info.getId())).getTckTypeName());
				holder.arrowIcon.setVisibility(View.VISIBLE);
				holder.arrowLayout.setClickable(true);
				holder.arrowLayout
						.setOnClickListener(new TicketTypeArrowListener(this,
								position, holder));
			} else {
				holder.arrowIcon.setVisibility(View.INVISIBLE);
				holder.arrowLayout.setClickable(false);
			}
			holder.applyTextColor(true);

			if (StringUtils.isEmpty(info.getTckMobile())) {
				// A contact with no mobile number cannot receive messages, so its flag is cleared
				// and a gray prompt replaces the number.
				info.isSendMsg = false;
				holder.phoneText.setText("请输入手机号");
				holder.phoneText.setTextColor(Color.rgb(0x83, 0x83, 0x83));
			} else {
				holder.phoneText.setText(StringUtils.formatMobile(info.getTckMobile()));
				holder.phoneText.setTextColor(Color.BLACK);
			}

		} else {
			// not selected
			if (StringUtils.isEmpty(info.getTckMobile())) {
				info.isSendMsg = false;
				holder.phoneText.setText("请输入手机号");
				holder.phoneText.setTextColor(Color.rgb(0x83, 0x83, 0x83));
			} else {
				holder.phoneText.setText(StringUtils.formatMobile(info.getTckMobile()));
				holder.phoneText.setTextColor(Color.BLACK);
			}

			holder.arrowLayout.setClickable(false);
			if (priceList.size() > 1) {

				holder.arrowIcon.setVisibility(View.VISIBLE);
			} else {
				holder.arrowIcon.setVisibility(View.INVISIBLE);
			}

			holder.sendMessageSwitch.setChecked(true);
			holder.sendMessageSwitch.setEnabled(false);
			holder.applyTextColor(false);
			convertView.setBackgroundResource(R.color.white);

		}

		// checkbox listener
		holder.checkBox.setOnCheckedChangeListener(null);
		// The old listener is removed before the stored state is applied; otherwise a recycled
		// row's PassengerCheckListener would treat the change as a user check and shift
		// remainingSeats.
		holder.checkBox.setChecked(checkedStates.get(position));
		PassengerCheckListener ls = new PassengerCheckListener(this, position, info);
		holder.checkBox.setOnCheckedChangeListener(ls);

		// sendmessageswitchlistener

		holder.sendMessageSwitch
				.setOnCheckedChangeListener(new SendMessageSwitchListener(this,
						info, holder, position));

		return convertView;
	}

}
