/*
 * Lists the passengers of one order, one row each with seat number, ticket name, masked ID number
 * and ticket type. Each row also shows one state marker: refunded when the passenger's refund flag
 * is "1", otherwise a changed-ticket marker with the new departure date when a change-ticket
 * record exists. The divider under a row is hidden for the last passenger only. The whole order
 * bean is kept so its order state can be checked while binding.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.StringUtils;

import java.util.List;

public class OrderInfoContactAdapter extends BaseAdapter {

	private Context mContext;
	private List<ContactInfo> mContactInfos;
	private LayoutInflater mInflater;
	private OrderInfoResponseBean orderInfoResponseBean;

	/**
	 * The contact list and the order bean are stored as given; rows read both on every bind.
	 */
	public OrderInfoContactAdapter(List<ContactInfo> contactInfos,
			Context context, OrderInfoResponseBean orderInfoResponseBean) {
		this.orderInfoResponseBean = orderInfoResponseBean;
		this.mContext = context;
		mContactInfos = contactInfos;
		mInflater = LayoutInflater.from(this.mContext);
	}

	public int getCount() {
		return mContactInfos.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ContactInfo c = mContactInfos.get(position);
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.item_orderinfo_contact,
					null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Hides the divider under the last row only; other rows show it explicitly, since a
		// recycled view may have been the last row before.
		if (position == mContactInfos.size() - 1) {
			viewHolder.v_line.setVisibility(View.GONE);
		} else {
			viewHolder.v_line.setVisibility(View.VISIBLE);
		}

		// Non-empty seat numbers get the "号" suffix, for example "12" shows as "12号"; otherwise
		// the text is cleared so a recycled row does not keep an old seat.
		if (!StringUtils.isEmpty(c.getSeatNO())) {
			viewHolder.tv_seat_num.setText(c.getSeatNO() + "号");
		} else {
			viewHolder.tv_seat_num.setText("");
		}
		viewHolder.tv_name_seat_num.setText(c.getTckName());
		viewHolder.idcard.setText(StringUtils.formatCertNo(c.getCertNO()));
		viewHolder.ticketType.setText(c.getTckType());
		// The refund flag wins: a refunded passenger never shows the changed marker, even if a
		// change-ticket record exists.
		if (mContactInfos.get(position).getIsRefund().equals("1")) {
			viewHolder.ll_already_refund.setVisibility(View.VISIBLE);
			viewHolder.ll_already_changed.setVisibility(View.GONE);
		} else {
			viewHolder.ll_already_refund.setVisibility(View.GONE);
			// The changed-ticket line shows the send date taken from the change-ticket record, not
			// from the original order.
			if(mContactInfos.get(position).getOrderChangeTicket() != null){
				viewHolder.ll_already_changed.setVisibility(View.VISIBLE);
				viewHolder.tv_already_changed_time.setText(mContactInfos
						.get(position).getOrderChangeTicket().getSendDate());
			}else{
				// INVISIBLE rather than GONE keeps the marker's space, so rows with and without a
				// ticket change keep the same height.
				viewHolder.ll_already_changed.setVisibility(View.INVISIBLE);
			}

		}

		if ("4".equals(orderInfoResponseBean
				.getOrderState())) {
			if ("2".equals(c.getStatus())) {// 0=正常 1=退票 2改签
				viewHolder.tv_name_seat_num.setText(c.getTckName());
			}
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tv_seat_num;
		TextView tv_name_seat_num;
		TextView idcard;
		TextView ticketType;
		View v_line;
		LinearLayout ll_already_changed;
		LinearLayout ll_already_refund;
		TextView tv_already_changed_time;
		TextView tv_already_refund;

		public ViewHolder(View view) {
			v_line = view.findViewById(R.id.v_line);
			idcard = (TextView) view.findViewById(R.id.tv_idnumber);
			ticketType = (TextView) view.findViewById(R.id.tv_ticket_type);
			tv_seat_num = (TextView) view.findViewById(R.id.tv_seat_num);
			tv_name_seat_num = (TextView) view
					.findViewById(R.id.tv_name_seat_num);
			ll_already_changed = (LinearLayout) view
					.findViewById(R.id.ll_already_changed);
			ll_already_refund = (LinearLayout) view
					.findViewById(R.id.ll_already_refund);
			tv_already_refund = (TextView) view
					.findViewById(R.id.tv_already_refund);
			tv_already_changed_time = (TextView) view
					.findViewById(R.id.tv_already_changed_time);
		}

	}

}
