/*
 * Lists an order's passengers, showing each one's name, seat number and formatted certificate
 * number with a checkbox, and gathers the checked contacts into listForChangShift. getView rebinds
 * each checkbox from that list. onCheckedChanged adds or removes the row's contact and switches
 * the confirm TextView between enabled with a red background and disabled with a gray one. Callers
 * read the selection through getListForChangShift. setListForChangShift replaces the selection,
 * and the checkboxes pick up the new list on the next getView.
 */
package com.rm.bus100.adapter;

import android.annotation.SuppressLint;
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

@SuppressLint("NewApi")
public class ChangeShiftAdpter extends BaseAdapter implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	ChangeTimeInfo info;
	
	/**
	 * The confirm control is owned by the caller. This adapter only changes its enabled state and
	 * its background.
	 */
	TextView mConfirmTvTime;
	private int index = -1;
	Context mContext;
	List<ContactInfo> list;
	LayoutInflater mInflater;
	/**
	 * Membership is tested with contains and remove, so matching relies on ContactInfo's equals.
	 */
	List<ContactInfo> listForChangShift;

	public ChangeShiftAdpter(Context mContext, OrderInfoResponseBean mOrderInfo, TextView mConfirmTvTime)
	{
		// The adapter displays the order's detail list directly.
		this.list = mOrderInfo.getDetailList();
		this.mContext = mContext;
		this.mConfirmTvTime = mConfirmTvTime;
		listForChangShift = new ArrayList<ContactInfo>();
		mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup viewGroup)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = mInflater
					.inflate(R.layout.item_change_shift, null);
			holder = new ViewHolder();

			holder.tv_change_shift_ck = (CheckBox) convertView
					.findViewById(R.id.tv_change_shift_ck);
			holder.tv_change_shift_name = (TextView) convertView
					.findViewById(R.id.tv_change_shift_name);
			holder.tv_change_shift_seat = (TextView) convertView
					.findViewById(R.id.tv_change_shift_seat);
			holder.tv_change_shift_id = (TextView) convertView
					.findViewById(R.id.tv_change_shift_id);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is detached before setChecked because the tag still holds the previous
		// row's position until the next step. Restoring the state of a recycled row would
		// otherwise fire onCheckedChanged and add or remove the wrong contact.
		holder.tv_change_shift_ck.setOnCheckedChangeListener(null);
		holder.tv_change_shift_ck.setChecked(listForChangShift.contains(list.get(position)));
		holder.tv_change_shift_ck.setOnCheckedChangeListener(this);
		// onCheckedChanged reads this position back.
		holder.tv_change_shift_ck.setTag(position);
		holder.tv_change_shift_name.setText(list.get(position).getTckName());
		holder.tv_change_shift_seat.setText(list.get(position).getSeatNO()+"号座");
		holder.tv_change_shift_id.setText(StringUtils.formatCertNo(list.get(position).getCertNO()));
		return convertView;
	}

	@Override
	public void onClick(View view)
	{
		// The clicked view must be a TextView whose tag is an Integer position.
		index = (Integer) view.getTag();

		notifyDataSetChanged();

		TextView tv = ((TextView) view);

		tv.setTextColor(Color.WHITE);

		tv.setBackground(mContext.getResources().getDrawable(
				R.drawable.btn_red_bg));
	}

	public ChangeTimeInfo getInfo()
	{
		return info;
	}

	static class ViewHolder
	{
		CheckBox tv_change_shift_ck;
		TextView tv_change_shift_name;
		TextView tv_change_shift_seat;
		TextView tv_change_shift_id;
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isCheck)
	{

		int position = (Integer) view.getTag();
		if (isCheck) {
			// remove drops only one occurrence, so the list stays accurate only while check and
			// uncheck events alternate for each row.
			listForChangShift.add(list.get(position));
		}else {
			listForChangShift.remove(list.get(position));
		}
		// For example, checking two rows and unchecking one leaves a size of 1, so confirm stays
		// enabled. Unchecking the second brings the size to 0 and disables it.
		if (listForChangShift.size() >0) {
			mConfirmTvTime.setEnabled(true);
			mConfirmTvTime.setBackground(mContext.getResources().getDrawable(
					R.color.red));
		}else {
			mConfirmTvTime.setEnabled(false);
			mConfirmTvTime.setBackground(mContext.getResources().getDrawable(
					R.color.gray));
		}
		
	}

	public List<ContactInfo> getListForChangShift()
	{
		return listForChangShift;
	}

	public void setListForChangShift(List<ContactInfo> listForChangShift)
	{
		// The list is replaced without notifyDataSetChanged, so the caller must refresh the list
		// for the checkboxes to follow.
		this.listForChangShift = listForChangShift;
	}

}
