/*
 * Shows a list of orders as cards with route, travel date, optional departure time and a status
 * message. The colour style comes from the order's state code. getView reuses ViewHolder instances
 * through the view tag, and every bind goes through ViewHolder.setData. setData maps each known
 * state code to one of three setState styles and a tip string. Because rows are recycled, each
 * holder records the layout's original start and end text colours when it is created. This lets
 * the red and yellow styles restore them after the gray style has overwritten them.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.StringUtils;

import java.util.List;

public class RobOrderAdapter extends BaseAdapter {
	
	private List<OrderInfoResponseBean> mOrderInfos;
	
	private Context mContext;
	private LayoutInflater mInflater;

	public RobOrderAdapter(List<OrderInfoResponseBean> list, Context context) {
	
		mContext = context;
		mOrderInfos = list;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Swaps in a new list reference and redraws; getCount and getView read it directly afterwards.
	 */
	public void setData(List<OrderInfoResponseBean> list){
		mOrderInfos = list;
		notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		return mOrderInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the OrderInfoResponseBean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertview, ViewGroup viewgroup) {

		// pos must be below mOrderInfos.size(), which getCount reports.
		OrderInfoResponseBean o = mOrderInfos.get(pos);

		ViewHolder viewHolder;
		if (convertview == null){
			convertview = mInflater.inflate(R.layout.item_rob_ticket, null);
			viewHolder = new ViewHolder(convertview,mContext);
			convertview.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertview.getTag();
		}
		viewHolder.setData(o);
		
		return convertview;
	}
	
	static class ViewHolder {
		
		View ll_container;
		TextView tv_end;
		TextView tv_start;
		TextView tv_tip;
		TextView tv_date;
		TextView tv_time;
		TextView tv_view;
		ColorStateList startColors;
		ColorStateList endColors;
		Context mContext; 
	
		public ViewHolder(View convertView,Context mContext) {
			this.mContext =mContext;
			ll_container = convertView.findViewById(R.id.ll_container);
			tv_end = (TextView) convertView.findViewById(R.id.tv_end);
			tv_start = (TextView) convertView.findViewById(R.id.tv_start);
			tv_tip= (TextView) convertView.findViewById(R.id.tv_tip);
			tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_view = (TextView) convertView.findViewById(R.id.tv_view);
			// These are read before setState is ever called, so they hold the colours defined in
			// the layout and can be reapplied to a recycled row after style 3.
			startColors = tv_start.getTextColors();
			endColors = tv_end.getTextColors();
		}

		public void setData(OrderInfoResponseBean o) {
			tv_start.setText(o.getSendCityName());
			tv_end.setText(o.getEndPortName());
			if (!StringUtils.isEmpty(o.getSendDate())) {
				tv_date.setVisibility(View.VISIBLE);
				// Expects a YYYY-MM-DD shaped value. split[1] is the month and split[2] the day,
				// giving "MM月DD日". A value with fewer than three dash-separated parts throws
				// ArrayIndexOutOfBoundsException.
				String[] split = o.getSendDate().split("-");
				tv_date.setText(new StringBuilder(split[1]).append("月").append(split[2]).append("日").toString());
			} else {
				tv_date.setVisibility(View.INVISIBLE);
			}
			// The time is hidden by default and shown again only in the P3, P5 and P8 branches,
			// and only when sendTime is non-empty.
			tv_time.setVisibility(View.INVISIBLE);
			
			// P1 and P2 use the yellow style, P3 red, and P4, P5 and P8 gray. Any other code
			// changes neither the style nor the tip, so a recycled view keeps what it last showed.
			if("P1".equals(o.getOrderState())){
				setState(2,mContext);
				tv_tip.setText(mContext.getString(R.string.tip_pay_state));
			}else if("P2".equals(o.getOrderState())){
				setState(2,mContext);
				tv_tip.setText(mContext.getString(R.string.status_daichupiao));
			}else if("P3".equals(o.getOrderState())){
				setState(1,mContext);
				if (!StringUtils.isEmpty(o.getSendTime())) {
					tv_time.setVisibility(View.VISIBLE);
					tv_time.setText(o.getSendTime());
				} else {
					tv_time.setVisibility(View.INVISIBLE);
				}
				tv_tip.setText(mContext.getString(R.string.get_tiket_sucess));
			}else if("P4".equals(o.getOrderState())){
				setState(3,mContext);
				tv_tip.setText(mContext.getString(R.string.status_yituikuan));
			}else if("P5".equals(o.getOrderState())){
				setState(3,mContext);
				if (!StringUtils.isEmpty(o.getSendTime())) {
					tv_time.setVisibility(View.VISIBLE);
					tv_time.setText(o.getSendTime());
				} else {
					tv_time.setVisibility(View.INVISIBLE);
				}
				tv_tip.setText(mContext.getString(R.string.status_fail_chupiao));
			}else if("P8".equals(o.getOrderState())){
				setState(3,mContext);
				if (!StringUtils.isEmpty(o.getSendTime())) {
					tv_time.setVisibility(View.VISIBLE);
					tv_time.setText(o.getSendTime());
				} else {
					tv_time.setVisibility(View.INVISIBLE);
				}
				// P8 shows the same tip text as P4 but, unlike P4, can also show the departure
				// time.
				tv_tip.setText(mContext.getString(R.string.status_yituikuan));
			}
		}
		
		
		/**
		 * 1 is red, 2 yellow, 3 gray. Style 3 sets the colours of tv_start and tv_end to gray. Styles
		 * 1 and 2 restore the colours they had when the holder was created.
		 */
		public void setState(int state,Context mContext){
			// A state other than 1, 2 or 3 leaves every view unchanged.
			if(state == 1){
				//红色
				ll_container.setBackgroundResource(R.drawable.item_bg_rob_red);
				tv_start.setTextColor(startColors);
				tv_end.setTextColor(endColors);
				tv_tip.setTextColor(mContext.getResources().getColor(R.color.red_light));
				tv_view.setTextColor(mContext.getResources().getColor(R.color.white));
				tv_view.setBackgroundResource(R.drawable.icon_btn_red);
				tv_date.setTextColor(mContext.getResources().getColor(R.color.red_light));
				tv_time.setTextColor(mContext.getResources().getColor(R.color.red_light));
			}else if(state == 2){
				//黄色
				ll_container.setBackgroundResource(R.drawable.item_bg_rob_yellow);
				tv_start.setTextColor(startColors);
				tv_end.setTextColor(endColors);
				tv_view.setTextColor(mContext.getResources().getColor(R.color.white));
				tv_tip.setTextColor(mContext.getResources().getColor(R.color.yellow_ffbf00));
				tv_view.setBackgroundResource(R.drawable.icon_btn_yellow);
				tv_date.setTextColor(mContext.getResources().getColor(R.color.yellow_ffbf00));
				tv_time.setTextColor(mContext.getResources().getColor(R.color.yellow_ffbf00));
			}else if(state == 3){
				//灰色
				ll_container.setBackgroundResource(R.drawable.icon_bg_rob_gray);
				tv_view.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
				tv_start.setTextColor(mContext.getResources().getColor(R.color.c_gray_737373));
				tv_end.setTextColor(mContext.getResources().getColor(R.color.c_gray_737373));
				tv_tip.setTextColor(mContext.getResources().getColor(R.color.c_gray_4d4d4d));
				tv_view.setBackgroundResource(R.drawable.item_btn_bai);
				tv_date.setTextColor(mContext.getResources().getColor(R.color.c_gray_999));
				tv_time.setTextColor(mContext.getResources().getColor(R.color.c_gray_999));
			}
		}
	}
}
