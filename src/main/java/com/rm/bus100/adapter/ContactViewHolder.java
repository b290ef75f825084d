/*
 * Caches the views of one passenger row in the order detail list, found once in the constructor so
 * OrderContactAdapter can refill them when the row is recycled.
 */
package com.rm.bus100.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;

/**
 * 订单详情乘车人条目
 */
class ContactViewHolder {
	View dividerLine;
	/**
	 * 证件号
	 */
	TextView idNumberText;
	/**
	 * 票种
	 */
	TextView ticketTypeText;
	/**
	 * 座位号
	 */
	TextView seatNumText;
	/**
	 * 姓名
	 */
	TextView nameSeatNumText;

	/**
	 * 已改签
	 */
	LinearLayout changedLayout;
	/**
	 * Shows the departure date of the rebooked ticket inside changedLayout.
	 */
	TextView changedTimeText;

	/**
	 * 已退款
	 */
	LinearLayout refundLayout;
    /**
     * Refund label inside refundLayout.
     */
    TextView refundText;


	/**
	 * Each id must exist in the inflated item layout, and the casts assume those views are
	 * TextView or LinearLayout.
	 */
	public ContactViewHolder(View convertView) {
		this.dividerLine = convertView.findViewById(R.id.v_line);
		this.idNumberText = (TextView) convertView.findViewById(R.id.tv_idnumber);
		this.ticketTypeText = (TextView) convertView.findViewById(R.id.tv_ticket_type);
		this.seatNumText = (TextView) convertView.findViewById(R.id.tv_seat_num);
		this.nameSeatNumText = (TextView) convertView.findViewById(R.id.tv_name_seat_num);

		changedLayout = (LinearLayout) convertView.findViewById(R.id.ll_already_changed);
		refundLayout = (LinearLayout) convertView.findViewById(R.id.ll_already_refund);
        this.refundText = (TextView) convertView.findViewById(R.id.tv_already_refund);
        this.changedTimeText = (TextView) convertView.findViewById(R.id.tv_already_changed_time);

	}
}
