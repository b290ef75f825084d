/*
 * Shows each passenger of an order as a checkable row for choosing who to refund, and keeps the
 * checked ContactInfo objects in listForRefundShift. getView rebuilds every checkbox from that
 * selection list, so the list is the only source of checked state. onCheckedChanged changes the
 * selection, then passes the live list and the fee views to the listener's confirm. It then turns
 * mConfirmTvTime on or off depending on whether anything is selected. setListForChangShift
 * replaces the selection that both of these read.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.ChangeTimeInfo;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.FOnClickListener;
import com.rm.bus100.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class RefundAdpter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	List<ContactInfo> list;
	Context mContext;
	LayoutInflater mInflater;
	private int index = -1;
	
	ChangeTimeInfo info;
	
	TextView tv_tuipiaoshouxufei;
	LinearLayout ll_tuipiaoshouxufei;
	LinearLayout ll_tuipiaoyouhuiquan;
	TextView mConfirmTvTime;
	
	
	FOnClickListener.OnRefundCallBackClickListener listener;
	
	public RefundAdpter(Context context,OrderInfoResponseBean mOrderInfo,
			FOnClickListener.OnRefundCallBackClickListener listener,
			TextView tv_tuipiaoshouxufei, LinearLayout ll_tuipiaoshouxufei,
			LinearLayout ll_tuipiaoyouhuiquan,TextView mConfirmTvTime){
		
		// The order's detail list is stored by reference, not copied, and getCount and getView
		// index straight into it.
		list = mOrderInfo.getDetailList();
		
		mContext = context;
		listForRefundShift = new ArrayList<ContactInfo>();
		mInflater = LayoutInflater.from(context);
		this.listener =  listener;
		
		this.tv_tuipiaoshouxufei = tv_tuipiaoshouxufei;
		this.ll_tuipiaoshouxufei = ll_tuipiaoshouxufei;
		this.ll_tuipiaoyouhuiquan = ll_tuipiaoyouhuiquan;
		this.mConfirmTvTime = mConfirmTvTime;

	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_change_shift, null);

			holder = new ViewHolder();
			holder.tv_change_shift_ck = (CheckBox) convertView.findViewById(R.id.tv_change_shift_ck);
			holder.tv_change_shift_name = (TextView) convertView.findViewById(R.id.tv_change_shift_name);
			holder.tv_change_shift_seat = (TextView) convertView.findViewById(R.id.tv_change_shift_seat);
			holder.tv_change_shift_id = (TextView) convertView.findViewById(R.id.tv_change_shift_id);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is taken off before setChecked so that restoring a recycled checkbox does
		// not trigger onCheckedChanged, which would add or remove a row and call the listener
		// during binding.
		holder.tv_change_shift_ck.setOnCheckedChangeListener(null);
		// The row position is stored as the tag so that onCheckedChanged can find which
		// ContactInfo was toggled.
		holder.tv_change_shift_ck.setTag(position);
		// The box is checked only when the selection list holds an element equal to this row's
		// ContactInfo, tested with List.contains.
		holder.tv_change_shift_ck.setChecked(listForRefundShift.contains(list.get(position)));
		holder.tv_change_shift_ck.setOnCheckedChangeListener(this);
		holder.tv_change_shift_name.setText(list.get(position).getTckName());
		holder.tv_change_shift_seat.setText(list.get(position).getSeatNO()+"号座");
		holder.tv_change_shift_id.setText(StringUtils.formatCertNo(list.get(position).getCertNO()));
		
		return convertView;
	}

	static class ViewHolder {
		CheckBox tv_change_shift_ck;
		TextView tv_change_shift_name;
		TextView tv_change_shift_seat;
		TextView tv_change_shift_id;
	}
	
	@Override
	public void onClick(View v) {
		// Expects v to be a TextView whose tag is an Integer; otherwise the cast fails.
		index = (Integer) v.getTag();
		notifyDataSetChanged();
		TextView tv = ((TextView) v);
		tv.setTextColor(Color.WHITE);
		tv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_red_bg));
	}

	public ChangeTimeInfo getInfo() {
		return info;
	}

	
	List<ContactInfo> listForRefundShift;
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isCheck) {
		
		// The tag is the position set in getView, so it always names the row currently bound to
		// this checkbox.
		int position = (Integer) view.getTag();
		if(isCheck){
			listForRefundShift.add(list.get(position));
		}else{
			// List.remove(Object) drops only the first equal element; if nothing is equal, the
			// list is unchanged.
			listForRefundShift.remove(list.get(position));
		}
		// The listener gets the same list object the adapter keeps changing, not a snapshot.
		listener.confirm(listForRefundShift,tv_tuipiaoshouxufei,ll_tuipiaoshouxufei,ll_tuipiaoyouhuiquan);
		// With one passenger checked, size is 1 and the confirm view becomes enabled with a red
		// background. Unchecking that passenger brings size to 0, which disables it and turns it
		// gray.
		if(listForRefundShift.size()>0){
			mConfirmTvTime.setEnabled(true);
			mConfirmTvTime.setBackground(mContext.getResources().getDrawable(R.color.red));
		}else{
			mConfirmTvTime.setEnabled(false);
			mConfirmTvTime.setBackground(mContext.getResources().getDrawable(R.color.gray));
		}
	}

	public List<ContactInfo> getListForChangShift() {
		return listForRefundShift;
	}

	/**
	 * Replaces the list that getView and onCheckedChanged both use; this setter does not redraw
	 * rows itself.
	 */
	public void setListForChangShift(List<ContactInfo> listForChangShift) {
		this.listForRefundShift = listForChangShift;
	}
	

	
}
