/*
 * Renders the user's ticket orders as rows showing the order number, times, stations, ticket count
 * and a status line, plus the action buttons that fit the order's state. getView recycles
 * item_my_order3 views through a ViewHolder. It then tallies the order's passenger entries to
 * decide whether refund and change are available. Next it maps the order state code to a status
 * text, a colour and a button group via showTuiGaiView. Button taps are forwarded to the
 * OrderCallback given in the constructor, carrying the order, its id or the row position.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.callback.OrderCallback;
import com.rm.bus100.utils.StringUtils;

import java.util.List;

/**
 * The user's orders. Button taps go straight to OrderCallback, so listener must not be null.
 */
public class MyOrderAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderInfoResponseBean> mOrderInfos;
	private OrderCallback listener;

	private LayoutInflater mInflater;

	public MyOrderAdapter(List<OrderInfoResponseBean> mOrderInfos,
			Context mContext, OrderCallback listener) {
		this.mContext = mContext;
		this.listener = listener;
		this.mOrderInfos = mOrderInfos;
		this.mInflater = LayoutInflater.from(this.mContext);
	}

	public void setData(List<OrderInfoResponseBean> datas) {
		// Replaces the list and redraws with no check; getCount calls size() on it, so a null list
		// fails when the list view next counts rows.
		this.mOrderInfos = datas;
		notifyDataSetChanged();
	}

	public List<OrderInfoResponseBean> getData() {
		return mOrderInfos;
	}

	@Override
	public int getCount() {
		return mOrderInfos.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the order; use getData().get(position) for the bean.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int p, View convertView, ViewGroup arg2) {
		// 当前列表子项对象
		final OrderInfoResponseBean o = mOrderInfos.get(p);
		ViewHolder holder = null;
		if (convertView == null) {
			// 加载listview中实际使用的布局
			convertView = mInflater.inflate(R.layout.item_my_order3, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String orderId;
		// A sub-order id, when present, is shown in place of the main order id; both go through
		// the fmt_string resource pattern.
		if (StringUtils.isEmpty(o.getSubOrderId())) {
			orderId = String.format(mContext.getResources().getString(
					R.string.fmt_string), o.getOrderId());
		} else {
			orderId = String.format(mContext.getResources().getString(
					R.string.fmt_string), o.getSubOrderId());

		}
		holder.tv_orer_id.setText(orderId);
		// Resets the status colour on every bind because recycled rows may carry a colour from
		// another state; each state branch below sets it again.
		holder.tv_order_status_tip.setTextColor(Color.parseColor("#ff7575"));

		holder.tv_xiadan_time.setText("下单时间:" + o.getOrderTime());
		holder.tv_chuxing_time.setText(o.getSendDate() + " "
				+ o.getSendTime());
		holder.tv_station.setText(o.getSendCityName() + "--"
				+ o.getEndPortName());
		holder.tv_people_number.setText(o.getBillNum());
		holder.tv_start_station.setText(o.getSendStationName());
		
		//统计退改张数以及是否显示退票、改签按钮
		boolean canChange = false;
		// changeNum counts entries that have a change-ticket record, and refundNum counts those
		// marked refunded. Refund is offered if any entry allows refund and still has original
		// status, and change is offered if any entry allows change. getDetailList() must return a
		// non-null list.
		boolean canRefund = false;
		int changeNum = 0,refundNum = 0; 
		for (ContactInfo contactInfo : o.getDetailList()) {			
			if(contactInfo.getOrderChangeTicket() != null){
				changeNum++;
			}
			if(contactInfo.isRefund()){
				refundNum++;
			}
			
			if(contactInfo.isAllowRefund() && contactInfo.isOriginalStatus()){
				canRefund = true;
			}
			if(contactInfo.isAllowChange()){
				canChange = true;
			}
		}

		// State codes are compared as strings, and "3" is shown the same as "2". A code matching
		// no branch leaves the status text and both button groups as they were before this bind.
		if ("4".equals(o.getOrderStateNew())) {
			// 出票成功
			holder.showTuiGaiView(1);
			holder.tv_order_status_tip.setText("购票成功");
			holder.tv_order_status_tip.setTextColor(Color.parseColor("#808080"));
			if(canRefund){
				holder.tv_btn_refund.setVisibility(View.VISIBLE);
				holder.tv_btn_refund.setEnabled(true);// 设置退票可用
			}else{
				holder.tv_btn_refund.setVisibility(View.GONE);
			}
			if(canChange){
				holder.tv_btn_change.setVisibility(View.VISIBLE);
				holder.tv_btn_change.setEnabled(true);//更改可用
			}else{
				holder.tv_btn_change.setVisibility(View.GONE);
			}
			
			 
			// When any ticket was changed or refunded, the counts replace the success text. For
			// example, changeNum 1 and refundNum 2 give "已退票2张 已改签1张", while changeNum 0 and
			// refundNum 2 give "已退票2张".
			if(changeNum>0||refundNum>0){
				holder.tv_order_status_tip.setTextColor(Color.parseColor("#808080"));
				if(changeNum>0){
					if(refundNum>0){
						holder.tv_order_status_tip.setText("已退票"+refundNum+"张 已改签"+changeNum+"张");
					}else {
						holder.tv_order_status_tip.setText("已改签"+changeNum+"张");
					}
				}else {
					if(refundNum>0){
						holder.tv_order_status_tip.setText("已退票"+refundNum+"张");
					}
				}
			}
		} else if ("1".equals(o.getOrderStateNew())) {
			 //出票中

			holder.showTuiGaiView(3);
			holder.tv_order_status_tip.setText("正在出票...");
			holder.tv_order_status_tip.setTextColor(Color.parseColor("#febf00"));
		} else if ("2".equals(o.getOrderStateNew())) {
			// 出票失败
			holder.tv_order_status_tip.setText("出票失败");
			holder.tv_order_status_tip.setTextColor(Color.parseColor("#ff7575"));
			holder.showTuiGaiView(3);
		} else if ("0".equals(o.getOrderStateNew())) {
			// 未支付
			holder.tv_order_status_tip.setText("等待支付");
			holder.tv_order_status_tip.setTextColor(Color.parseColor("#ff7575"));
			holder.showTuiGaiView(2);
		} else if("3".equals(o.getOrderStateNew())){
			holder.tv_order_status_tip.setText("出票失败");
			holder.tv_order_status_tip.setTextColor(Color.parseColor("#ff7575"));
			holder.showTuiGaiView(3);
		}

		// Listeners are set again on every bind so they capture this row's order o and position p,
		// not those of the row a recycled view last showed.
		holder.tv_btn_refund.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refund passes the order id, an empty second argument and the whole order.
				listener.onRefund(o.getOrderId(), "", o);
			}
		});

		holder.tv_btn_change.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Change sends only the row position p, not the order itself.
				listener.onChangeShift(p);
			}
		});

		holder.tv_btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCancelOrder(o.getOrderId());
			}
		});

		holder.tv_btn_pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pay button calls onShowDetail with the whole order.
				listener.onShowDetail(o);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView tv_orer_id;
		TextView tv_order_status_tip;
		TextView tv_xiadan_time;
		TextView tv_chuxing_time;
		TextView tv_station;
		TextView tv_start_station;
		TextView tv_people_number;

		TextView tv_btn_change;
		TextView tv_btn_refund;

		TextView tv_btn_cancel;
		TextView tv_btn_pay;

		/**
		 * The two button groups toggled by showTuiGaiView: refund/change and cancel/pay.
		 */
		ViewGroup rl_tuipiao_change_container;
		ViewGroup rl_cancel_pay_container;

		public ViewHolder(View convertView) {
			rl_tuipiao_change_container = (ViewGroup) convertView
					.findViewById(R.id.rl_tuipiao_change_container);
			rl_cancel_pay_container = (ViewGroup) convertView
					.findViewById(R.id.rl_cancel_pay_container);

			tv_people_number = (TextView) convertView
					.findViewById(R.id.tv_people_number);
			tv_chuxing_time = (TextView) convertView
					.findViewById(R.id.tv_chuxing_time);
			tv_orer_id = (TextView) convertView.findViewById(R.id.tv_orer_id);
			tv_xiadan_time = (TextView) convertView
					.findViewById(R.id.tv_xiadan_time);
			tv_station = (TextView) convertView.findViewById(R.id.tv_station);
			tv_start_station = (TextView) convertView
					.findViewById(R.id.tv_start_station);
			tv_order_status_tip = (TextView) convertView
					.findViewById(R.id.tv_order_status_tip);
			tv_btn_change = (TextView) convertView
					.findViewById(R.id.tv_btn_change);
			tv_btn_refund = (TextView) convertView
					.findViewById(R.id.tv_btn_refund);
			tv_btn_pay = (TextView) convertView.findViewById(R.id.tv_btn_pay);
			tv_btn_cancel = (TextView) convertView
					.findViewById(R.id.tv_btn_cancel);
		}

		// 1: 显示退改按钮, 2: 显示取消/支付按钮, 其他: 都隐藏
		public void showTuiGaiView(int flag) {
			// Each branch sets both containers, so a recycled row never keeps a button group from
			// its earlier state.
			if (flag == 1) {
				rl_tuipiao_change_container.setVisibility(View.VISIBLE);
				rl_cancel_pay_container.setVisibility(View.GONE);
			} else if (flag == 2) {
				rl_cancel_pay_container.setVisibility(View.VISIBLE);
				rl_tuipiao_change_container.setVisibility(View.GONE);
			} else {
				rl_cancel_pay_container.setVisibility(View.GONE);
				rl_tuipiao_change_container.setVisibility(View.GONE);
			}
		}
	}

}
