package com.rm.bus100.entity;

import java.util.Calendar;

/**
 * 日期选择参数
 * <p>
 * What CalendarActivity draws: the first selectable day, how many days from it can be chosen
 * (the start day counts as the first), and the day shown as selected.
 */
public class DatepickerParam {

	public Calendar startDate;// 可选的第一天
	public int dateRange;// 可选天数(含第一天)
	public Calendar selectedDay;// 已选日期

}
