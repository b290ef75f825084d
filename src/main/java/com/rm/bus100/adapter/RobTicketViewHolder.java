/*
 * Fills one grab-ticket order row: route, month and day, send time, a status text, and a color
 * scheme chosen by order state. bindOrder maps state codes to applyStateStyle: P1 and P2 get the
 * yellow in-progress style, P3 the red success style, and P4, P5 and P8 the gray style. The start
 * and end text colors saved at construction let the red and yellow styles undo gray left on a
 * recycled row.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.StringUtils;

/**
 * 抢票订单viewholder
 */
class RobTicketViewHolder {
	/** 总容器 */
	View container;

	/** 出发地 */
	TextView startText;
	/** 目的地 */
	TextView endText;
	/** 状态文本 */
	TextView tipText;
	/** 日期文本 */
	TextView dateText;
	/** 时间文本 */
	TextView timeText;
	/** 详情文本 */
	TextView viewText;
    Context context;
	/** 出发地、目的地默认颜色 */
	private ColorStateList startTextColors;
	private ColorStateList endTextColors;

	public RobTicketViewHolder(View convertView, Context context) {
        this.context = context;
		container = convertView.findViewById(R.id.ll_container);
		endText = (TextView) convertView.findViewById(R.id.tv_end);
		startText = (TextView) convertView.findViewById(R.id.tv_start);
		tipText = (TextView) convertView.findViewById(R.id.tv_tip);
		dateText = (TextView) convertView.findViewById(R.id.tv_date);
		timeText = (TextView) convertView.findViewById(R.id.tv_time);
		viewText = (TextView) convertView.findViewById(R.id.tv_view);
		// Saved before any styling, these are the layout's own colors that states 1 and 2 restore.
		startTextColors = startText.getTextColors();
		endTextColors = endText.getTextColors();
	}

	/**
	 * 设置状态样式
	 * 
	 * @param state
	 *            1 成功 2 进行中 3 失败
	 */
	public void applyStateStyle(int state, Context context) {
		// State 1 styles red, 2 yellow and 3 gray. Any other value changes nothing. States 1 and 2
		// restore the layout colors of the start and end text, and state 3 grays them.
		if (state == 1) {

			// Each of the three styles sets the container, the tip, view, start, end, date and
			// time text, so a recycled row keeps nothing of its earlier style.
			container.setBackgroundResource(R.drawable.item_bg_rob_red);
			tipText.setTextColor(context.getResources().getColor(R.color.red_light));

			viewText.setTextColor(context.getResources().getColor(R.color.white));
			viewText.setBackgroundResource(R.drawable.icon_btn_red);
			startText.setTextColor(startTextColors);
			endText.setTextColor(endTextColors);

			dateText.setTextColor(context.getResources().getColor(R.color.red_light));
			timeText.setTextColor(context.getResources().getColor(R.color.red_light));

		} else if (state == 2) {
			container.setBackgroundResource(R.drawable.item_bg_rob_yellow);

			viewText.setTextColor(context.getResources().getColor(R.color.white));
			tipText.setTextColor(context.getResources().getColor(R.color.yellow_ffbf00));

			viewText.setBackgroundResource(R.drawable.icon_btn_yellow);
			startText.setTextColor(startTextColors);
			endText.setTextColor(endTextColors);
			dateText.setTextColor(context.getResources().getColor(R.color.yellow_ffbf00));
			timeText.setTextColor(context.getResources().getColor(R.color.yellow_ffbf00));

		} else if (state == 3) {
			container.setBackgroundResource(R.drawable.icon_bg_rob_gray);

			viewText.setTextColor(context.getResources().getColor(R.color.gray_666666));
			startText.setTextColor(context.getResources().getColor(R.color.c_gray_737373));
			endText.setTextColor(context.getResources().getColor(R.color.c_gray_737373));
			tipText.setTextColor(context.getResources().getColor(R.color.c_gray_4d4d4d));
			viewText.setBackgroundResource(R.drawable.item_btn_bai);
			dateText.setTextColor(context.getResources().getColor(R.color.c_gray_999));
			timeText.setTextColor(context.getResources().getColor(R.color.c_gray_999));

		}

	}

	/**
	 * 绑定订单
	 * 
	 * @param order
	 */
	public void bindOrder(OrderInfoResponseBean order) {

		// The start is the send city and the end is the end port name.
		startText.setText(order.getSendCityName());
		endText.setText(order.getEndPortName());
		/** 这处理日期 */
		if (!StringUtils.isEmpty(order.getSendDate())) {
			dateText.setVisibility(View.VISIBLE);
			// Expects a value with year, month and day parts split by "-"; parts "03" and "08"
			// show as 03月08日 with zeros kept, and fewer than three parts throws
			// ArrayIndexOutOfBoundsException.
			String[] dateArr = order.getSendDate().split("-");
			dateText.setText(dateArr[1] + "月" + dateArr[2] + "日");
		} else {
			dateText.setVisibility(View.INVISIBLE);
		}
		/** 时间占位 */
		timeText.setVisibility(View.INVISIBLE);
		// timeText was hidden just above and is shown again only for P3, P5 and P8 when a send
		// time exists. A state outside P1 to P5 and P8 sets no style or tip, so the row keeps what
		// it last showed.
		if ("P1".equals(order.getOrderState())) {

			applyStateStyle(2, context);
			tipText.setText(context.getString(R.string.tip_pay_state));
		} else if ("P2".equals(order.getOrderState())) {
			applyStateStyle(2, context);
			tipText.setText(context.getString(R.string.status_daichupiao));
		} else if ("P3".equals(order.getOrderState())) {
			applyStateStyle(1, context);
			if (!StringUtils.isEmpty(order.getSendTime())) {
				timeText.setVisibility(View.VISIBLE);
				timeText.setText(order.getSendTime());
			} else {
				timeText.setVisibility(View.INVISIBLE);
			}
			tipText.setText(context.getString(R.string.get_tiket_sucess));
		} else if ("P4".equals(order.getOrderState())) {
			applyStateStyle(3, context);
			// P4 and P8 both show the refunded text, but only P8 shows the send time.
			tipText.setText(context.getString(R.string.status_yituikuan));
		} else if ("P5".equals(order.getOrderState())) {
			applyStateStyle(3, context);
			if (!StringUtils.isEmpty(order.getSendTime())) {
				timeText.setVisibility(View.VISIBLE);
				timeText.setText(order.getSendTime());
			} else {
				timeText.setVisibility(View.INVISIBLE);
			}
			tipText.setText(context.getString(R.string.status_fail_chupiao));
		} else if ("P8".equals(order.getOrderState())) {
			applyStateStyle(3, context);
			if (!StringUtils.isEmpty(order.getSendTime())) {
				timeText.setVisibility(View.VISIBLE);
				timeText.setText(order.getSendTime());
			} else {
				timeText.setVisibility(View.INVISIBLE);
			}
			tipText.setText(context.getString(R.string.status_yituikuan));
		}
	}

}
