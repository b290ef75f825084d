/*
 * Bottom dialog for picking a card's expiry month and year on two wheels and sending the pick back
 * to the add-card activity as MM/YY. The constructor reads the current year and month, fills the
 * year wheel with forty years starting from this one, and fills the month wheel with the months
 * left in this year. Picking a year rebuilds the month wheel. The static mStrA and mStrB hold the
 * current picks and are read when the user confirms.
 */
package com.garrefen.paysdk.view.dialog;

import android.app.Dialog;
import android.text.TextUtils;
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
import com.garrefen.paysdk.view.wheel.WheelListener;
import com.garrefen.paysdk.view.wheel.WheelViewNew;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class Dialog_effectiveTime extends Dialog implements View.OnClickListener {
	private TextView effectiveDateOk;
	private PayAddBankCardContentActivity activity;

	private WheelViewNew wheelViewA;
	private WheelViewNew wheelViewB;
	private String[] dataA = new String[40];
	private String[] dataB = dataA;
	private EditText et_carnum;
	private CurrentYM currentYM;
	private int mMonth;
	/**
	 * These are static, so all instances share them; getCurrentYm resets both to the current year
	 * and month whenever a dialog is built.
	 */
	private static String mStrA = "01";
	private static String mStrB = "01";
	private int year;
	private int month;
	/**
	 * Index of the last picked month in dataB, kept so that a rebuilt month list can select a
	 * nearby month.
	 */
	private int position = 0;

	public Dialog_effectiveTime(PayAddBankCardContentActivity context) {
		
		// 这里的style 可以参照Android系统的style进行编写
		super(context, R.style.selectTimeDialog);
		activity = context;

		setCanceledOnTouchOutside(false);
		// 设置自定义dialog的布局
		View view = View.inflate(context, R.layout.dialog_effectivetime, null);
		setContentView(view);
		// //设置全屏
		Window win = getWindow();
		context.getWindowManager();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = ScreenUtil.getScreenWidth(context);
		win.setAttributes(lp);
		win.setGravity(Gravity.BOTTOM);
		// //设置弹出窗口的打开与关闭
		win.setWindowAnimations(R.style.BottomInAnim);

		effectiveDateOk = (TextView) findViewById(R.id.effectivedateok);
		effectiveDateOk.setOnClickListener(this);

		currentYM = getCurrentYm();
		// Starting one below the current year lets the pre-increment fill dataA with the current
		// year through the year 39 years later.
		year = Integer.parseInt(currentYM.getYear()) - 1;
		month = Integer.parseInt(currentYM.getMonth());
		for (int i = 0; i < dataA.length; i++) {
			dataA[i] = String.valueOf(++year);
		}
		// Holds the months left this year, counting the current one: for month 9 the length is 12
		// - 9 + 1 = 4, holding "09" to "12", with single digits zero-padded.
		dataB = new String[12 - month + 1];
		mMonth = month;
		month = month - 1;
		for (int i = 0; i < (12 - mMonth + 1); i++) {
			String dataStr = String.valueOf(++month);
			if (dataStr.length() == 1) {
				dataB[i] = "0" + dataStr;
			} else {
				dataB[i] = dataStr;
			}
		}

		wheelViewA = (WheelViewNew) view.findViewById(R.id.wheel_a);
		wheelViewB = (WheelViewNew) view.findViewById(R.id.wheel_b);
		wheelViewA.setOffset(2);
		wheelViewA.setItems(Arrays.asList(dataA));
		wheelViewA.setOnWheelViewListener(new WheelListener() {
			@Override
			public void onChanged(int selectedIndex, String item) {
				// The wheel's indexes include the offset of 2 set above, so subtracting 2 gives
				// the array index.
				mStrA = Arrays.asList(dataA).get((selectedIndex - 2));

				// Only the current year limits the list to the current month onward; any later
				// year gets all twelve months.
				if (TextUtils.equals(mStrA, currentYM.getYear())) {
					dataB = new String[12 - mMonth + 1];
					for (int i = 0; i < (12 - mMonth + 1); i++) {
						String dataStr = String.valueOf(mMonth + i);
						if (dataStr.length() == 1) {
							dataB[i] = "0" + String.valueOf(mMonth + i);
						} else {
							dataB[i] = String.valueOf(mMonth + i);
						}
					}
					wheelViewB.setItems(Arrays.asList(dataB));
				} else {
					dataB = new String[12];
					for (int i = 1; i <= 12; i++) {
						String dataStr = String.valueOf(i);
						if (dataStr.length() == 1) {
							dataB[i - 1] = "0" + String.valueOf(i);
						} else {
							dataB[i - 1] = String.valueOf(i);
						}
					}
					wheelViewB.setItems(Arrays.asList(dataB));
				}
				// position indexes the previous list, so it is clamped here: from a full list,
				// position 10 becomes "12" when the current year offers four months, and position
				// 0 becomes the current month instead of "01".
				if (position > (dataB.length - 1)) {
					mStrB = dataB[dataB.length - 1];
				} else {
					mStrB = dataB[position];
				}
				wheelViewB.scrollBy(0, 1);
				wheelViewB.scrollBy(0, -1);
			}
		});

		wheelViewB.setOffset(2);
		wheelViewB.setItems(Arrays.asList(dataB));
		wheelViewB.setOnWheelViewListener(new WheelListener() {
			@Override
			public void onChanged(int selectedIndex, String item) {
				mStrB = Arrays.asList(dataB).get((selectedIndex - 2));
				position = selectedIndex - 2;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Joins the month with the last two digits of the year: "09" with a four-digit year ending
		// in 31 gives "09/31".
		activity.onMessage(mStrB + "/" + mStrA.substring(2));
		dismiss();
	}

	public CurrentYM getCurrentYm() {

		long sysTime = System.currentTimeMillis();
		Date date = new Date(sysTime);
		// Splitting on the space and then on the colons yields year, month and day as zero-padded
		// strings.
		SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		String time = format.format(date);
		String[] split = time.split(" ")[0].split(":");
		CurrentYM currentYM = new CurrentYM();
		currentYM.setYear(split[0]);
		currentYM.setMonth(split[1]);

		mStrA = currentYM.getYear();
		mStrB = currentYM.getMonth();
		return currentYM;
	}
}
