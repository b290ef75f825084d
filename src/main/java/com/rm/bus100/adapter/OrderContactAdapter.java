/*
 * Binds an order's passenger list to reusable rows that show seat, name, formatted certificate
 * number and ticket type, plus a refunded or rebooked marker. Views are inflated once and kept in
 * a ContactViewHolder tag, so each field is set again on every bind to avoid showing a previous
 * row's values.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rm.bus100.R;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.StringUtils;

import java.util.List;

/**
 * 订单详情乘车人列表适配器
 */
public class OrderContactAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;
	private List<ContactInfo> contacts;
	/**
	 * 订单相关信息
	 */
	private OrderInfoResponseBean order;

	public OrderContactAdapter(List<ContactInfo> contacts, Context context, OrderInfoResponseBean order) {
		this.order = order;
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
		// Returns the position rather than the contact.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContactInfo contact = contacts.get(position);

		final ContactViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_orderinfo_contact, null);
			viewHolder = new ContactViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactViewHolder) convertView.getTag();
		}

		// The divider is hidden only under the last row, for example row index 2 of 3.
		if (position == contacts.size() - 1) {
			viewHolder.dividerLine.setVisibility(View.GONE);
		} else {
			viewHolder.dividerLine.setVisibility(View.VISIBLE);
		}

		// An empty seat number clears the text so a recycled row does not keep another passenger's
		// seat.
		if (!StringUtils.isEmpty(contact.getSeatNO())) {
			viewHolder.seatNumText.setText(contact.getSeatNO() + "号");
		} else {
			viewHolder.seatNumText.setText("");
		}
		viewHolder.nameSeatNumText.setText(contact.getTckName());
		viewHolder.idNumberText.setText(StringUtils.formatCertNo(contact.getCertNO()));
		viewHolder.ticketTypeText.setText(contact.getTckType());


		/**
		 * 判断是否退票
		 */
		if(contacts.get(position).getIsRefund().equals("1")){
			viewHolder.refundLayout.setVisibility(View.VISIBLE);
			viewHolder.changedLayout.setVisibility(View.GONE);
		}else {
			viewHolder.refundLayout.setVisibility(View.GONE);

			if(contacts.get(position).getOrderChangeTicket() != null){
				viewHolder.changedLayout.setVisibility(View.VISIBLE);
				viewHolder.changedTimeText.setText(contacts.get(position).getOrderChangeTicket().getSendDate());
			}else{
				// INVISIBLE rather than GONE keeps the marker's space in the row.
				viewHolder.changedLayout.setVisibility(View.INVISIBLE);
			}
		}
		if ("4".equals(order.getOrderState()) && "2".equals(contact.getStatus())) {
			viewHolder.nameSeatNumText.setText(contact.getTckName());
		}
		return convertView;
	}
}
