/*
 * Lets the user pick a card expiry month and year on two wheels in a full-width dialog that slides
 * in from the bottom. On OK it sends the pick to PayAddBankCardContentActivity.onMessage as
 * "MM/YY". The constructor reads the current year and month through loadCurrentYm. It fills years
 * with forty consecutive years starting at the current one, and months with the months left in the
 * current year. YearWheelListener and MonthWheelListener write into selectedYear, selectedMonth,
 * months and monthIndex. The two selected fields are static, so every instance shares them.
 */
package com.garrefen.paysdk.view.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.activity.PayAddBankCardContentActivity;
import com.garrefen.paysdk.bean.CurrentYM;
import com.garrefen.paysdk.bank.ScreenUtil;
import com.garrefen.paysdk.view.wheel.WheelViewNew;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class EffectiveTimeDialog extends Dialog implements
		android.view.View.OnClickListener {

	private TextView okButton;

	private WheelViewNew yearWheel;
	/**
	 * 选中的年份
	 */
	static String selectedYear = "01";
	CurrentYM currentTime;
	String[] years = new String[40];
	private EditText editText;
	private int yearCounter;
	private int currentMonth;
	/**
	 * 选中的月份
	 */
	static String selectedMonth = "01";
	WheelViewNew monthWheel;
	/**
	 * Starts as an alias of years, then is replaced in the constructor and again on every year
	 * change.
	 */
	String[] months = years;
	/**
	 * Last month-wheel position; YearWheelListener reuses it after it rebuilds months.
	 */
	int monthIndex = 0;
	/**
	 * First month that can be chosen in the current year; YearWheelListener needs it to rebuild
	 * the short list.
	 */
	int startMonth;
	private PayAddBankCardContentActivity activity;

	/**
	 * 初始化
	 * 
	 * @param activity1
	 */
	public EffectiveTimeDialog(PayAddBankCardContentActivity activity1) {
		super(activity1, R.style.selectTimeDialog);
		this.activity = activity1;
		// 设置点击外面不消失
		setCanceledOnTouchOutside(false);
		View view = View
				.inflate(activity1, R.layout.dialog_effectivetime, null);
		this.setContentView(view);
		Window window = this.getWindow();
		WindowManager m = activity.getWindowManager();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = ScreenUtil.getScreenWidth(activity1);
		window.setAttributes(p);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.BottomInAnim);

		okButton = (TextView) this.findViewById(R.id.effectivedateok);
		okButton.setOnClickListener(this);
		// 获取有效期，年份
		currentTime = loadCurrentYm();
		// One below the current year, because the loop increments before storing: with current
		// year Y, years holds Y through Y+39.
		yearCounter = Integer.parseInt(currentTime.getYear()) - 1;

		currentMonth = Integer.parseInt(currentTime.getMonth());
		for (int i = 0; i < years.length; i++) {
			yearCounter++;
			years[i] = String.valueOf(yearCounter);
		}
		// Months from the current one through December: in month 10 the array has 3 entries, "10",
		// "11", "12", and single digits are padded, so 3 becomes "03".
		months = new String[12 - currentMonth + 1];
		startMonth = currentMonth;
		currentMonth--;
		for (int i = 0; i < 12 - startMonth + 1; i++) {
			currentMonth++;
			String _curMonth = String.valueOf(currentMonth);
			if (_curMonth.length() == 1) {
				_curMonth = "0" + _curMonth;
			}
			months[i] = _curMonth;

		}

		yearWheel = (WheelViewNew) view.findViewById(R.id.wheel_a);
		monthWheel = (WheelViewNew) view.findViewById(R.id.wheel_b);

		// 2、限制可见项目个数
		yearWheel.setOffset(2);
		// 3、添加加载项目
		yearWheel.setItems(Arrays.asList(years));

		yearWheel.setOnWheelViewListener(new YearWheelListener(this));
		// 限制可见项目个数
		monthWheel.setOffset(2);
		// 添加加载项目
		monthWheel.setItems(Arrays.asList(months));
		monthWheel.setOnWheelViewListener(new MonthWheelListener(this));
	}

	/**
	 * 加载当前年月
	 */
	public CurrentYM loadCurrentYm() {
		// Formats now as "yyyy:MM:dd HH:mm:ss", splits on the space to drop the time, then splits
		// on colons, so index 0 is the four-digit year and index 1 the two-digit month.
		long time = java.lang.System.currentTimeMillis();
		Date d = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		String _payDate = sdf.format(d);
		String[] _time = _payDate.split(" ");
		_payDate = _time[0];
		String[] wanttedTime = _payDate.split(":");
		// 返回的时间类
		CurrentYM currentYM = new CurrentYM();
		// 年
		currentYM.setYear(wanttedTime[0]);
		// 月
		currentYM.setMonth(wanttedTime[1]);
		// 默认选中当前年月
		EffectiveTimeDialog.selectedYear = currentYM.getYear();
		EffectiveTimeDialog.selectedMonth = currentYM.getMonth();
		return currentYM;
	}

	@Override
	public void onClick(View view) {
		// substring(2) keeps the last two digits of the four-digit year: month "07" with a year
		// ending in 29 gives "07/29".
		activity.onMessage(selectedMonth+"/"+selectedYear.substring(2));
		dismiss();

	}


}
