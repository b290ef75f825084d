/*
 * Renders dates with their day number and week label, and greys out any date whose timestamp falls
 * outside the range from today to endDay, inclusive. Among selectable dates, the one flagged
 * isCurrentCheck is drawn in black and its position is recorded while rendering.
 * getCurrentCheckDate returns the recorded position once such a row has been drawn; until then it
 * scans the list for the first checked, in-range date. A selectable date equal to today's
 * formatted date gets yellow text.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.WeekDate;
import com.rm.bus100.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期Adapter,只有今天到最后购票日之间的日期可选
 *
 */
public class WeekDayAdapter extends BaseAdapter {

	/**
	 * 日期列表
	 */
	private List<WeekDate> datas = new ArrayList<WeekDate>();

	private Context context;

	/**
	 * 今天
	 */
	private WeekDate today;
	/**
	 * 购票的最后一天
	 */
	private WeekDate endDay;

	/**
	 * 当前选中日期的位置
	 */
	private int currentPosition = -1;

	/**
	 * 
	 * @param context
	 * @param datas
	 *            要显示的日期
	 * @param today
	 *            当前的日期
	 * @param endDay
	 *            可选的最后一天
	 */
	public WeekDayAdapter(Context context, List<WeekDate> datas,
			WeekDate today, WeekDate endDay) {
		this.context = context;
		// The constructor copies the given entries into its own list, whereas setDatas adopts the
		// caller's list itself.
		this.datas.addAll(datas);
		this.today = today;//今天日期
		this.endDay = endDay;
	}

	/**
	 * 获取当前选中的日期
	 * 
	 * @return
	 */
	public WeekDate getCurrentCheckDate() {
		// A value of -1 means no row has yet been rendered as checked, so the answer comes from
		// the data flags instead.
		if (currentPosition < 0) {
			if (datas != null) {
				for (WeekDate week : datas) {
					if (week.isCurrentCheck && week.timestamp >= today.timestamp
							&& week.timestamp <= endDay.timestamp) {
						return week;
					}
				}
			}
			return null;
		}
		return datas.get(currentPosition);
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public List<WeekDate> getDatas() {
		return datas;
	}

	public void setDatas(List<WeekDate> datas) {
		// getCount tolerates a null list and then reports zero rows.
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.date_item, null);
			holder = new ViewHolder();
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WeekDate week = datas.get(position);

		Logger.debug("week.fomatDate:" + week.fomatDate);
		// The range test is inclusive at both ends, so a date whose timestamp equals endDay's is
		// still selectable.
		if (week.timestamp >= today.timestamp
				&& week.timestamp <= endDay.timestamp) {
			/* 可选日期判断 */
			if (week.isCurrentCheck) {
				holder.tv_date.setTextColor(context.getResources().getColor(R.color.black));
				holder.tv_date.setBackgroundColor(0);
				// Drawing has a side effect here: the last checked row rendered becomes the
				// position that getCurrentCheckDate returns.
				currentPosition = position;
			} else if (week.fomatDate.equals(today.fomatDate)) {
				// 如果是當前日期
				holder.tv_date.setBackgroundColor(context.getResources().getColor(R.color.c_date_bg));
				holder.tv_date.setTextColor(context.getResources().getColor(R.color.c_yellow));
			} else {
				holder.tv_date.setBackgroundColor(context.getResources().getColor(R.color.c_date_bg));
				holder.tv_date.setTextColor(context.getResources().getColor(R.color.white));
			}
		}else{
			//不可选状态
			holder.tv_date.setTextColor(context.getResources().getColor(R.color.gray));
			holder.tv_date.setBackgroundColor(context.getResources().getColor(R.color.c_date_bg));
		}
		// Building the text through StringBuilder guarantees that setText receives a CharSequence
		// holding the day value.
		holder.tv_date.setText(new StringBuilder().append(week.day).toString());
		holder.tv_week.setText(week.weekStr);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_date;
		TextView tv_week;
	}

}
