/*
 * Builds a scrollable date picker, one month after another, in code and returns the tapped day to
 * the calling screen. onCreate reads the "flag", "key_from" and "sendDate" extras. It settles a
 * start day and a length in days inside a DatepickerParam, then lays out a header plus week rows
 * for each month the range touches, using createWeekRow for the cells and compareDay to grey out,
 * label and highlight days. Each day view carries that day's time in millis as its tag, and
 * onClick turns the tag into a "year-month-day" result and finishes. Once the window has focus,
 * onWindowFocusChanged records where the month holding the selected day sits and posts a delayed
 * message to the handler.
 */
package com.rm.bus100.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.DatepickerParam;
import com.rm.bus100.utils.DateFormatUtils;
import com.rm.bus100.utils.DateRangeUtils;
import com.rm.bus100.utils.DeviceUtils;
import com.rm.bus100.utils.Lunar;
import com.rm.bus100.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 购票日历
 */
public class CalendarActivity extends BaseActivity implements OnClickListener {

    private static final String TAG = CalendarActivity.class.getSimpleName();
    /**
     * Same object as this; used wherever views are built or resources are read.
     */
    private Context context = this;
    ScrollView scrollView;
    /**
     * Top offset, in pixels within the scroll content, of the month header that holds the selected
     * day; set in onWindowFocusChanged.
     */
    int scrollHeight = 0;
    /**
     * Built with a reference to this activity; receives message 11 a short delay after each focus
     * change while a month is selected.
     */
    private Handler handler = new CalendarScrollHandler(this);
    private Date parsedDate;
    private DatepickerParam datepickerParam;
    /**
     * Caller id from the "flag" extra; onClick sets a result only for "1", "2" or "3".
     */
    private String flag;
    private String sendDate;
    private ImageView backButton;
    /**
     * Attribute ids combined into the state sets of createDayBackground and createDayTextColor.
     */
    int statePressed = android.R.attr.state_pressed;
    int stateEnabled = android.R.attr.state_enabled;
    int stateSelected = android.R.attr.state_selected;
    /**
     * Set to the header of the month whose day matched the selection; stays null when no shown day
     * is selected, and then no message is posted.
     */
    private LinearLayout selectedMonthLayout; // 被选中的月
    /**
     * Parsed from sendDate; null when parsing fails.
     */
    private Calendar selectedDay;
    /**
     * Value of the "key_from" extra; "VALUE_FROM_ROB" switches onCreate to the ticket-grab date
     * range and stops the start day from being labelled as today.
     */
    private String fromKey;

    /**
     * Supplies the label text for a day when Lunar.getLunarText returns an empty string.
     */
    private DateFormatUtils dateFormatter;

    /**
     * @return 比较两个日期的大小 <br >
     * <Strong>d1大于d2 那么返回 1,反之返回 -1,如果相等则返回0</strong>
     */
    private int compareDay(Calendar d1, Calendar d2) {
        // Compares only the calendar day, so two times on the same day, such as 08:00 and 22:00,
        // give 0. Year is tested first, then month, then day, so a later year wins even when its
        // month index is smaller.
        if (d1.get(Calendar.YEAR) > d2.get(Calendar.YEAR)) {
            return 1;
        } else if (d1.get(Calendar.YEAR) < d2.get(Calendar.YEAR)) {
            return -1;
        } else {
            if (d1.get(Calendar.MONTH) > d2.get(Calendar.MONTH)) {
                return 1;
            } else if (d1.get(Calendar.MONTH) < d2.get(Calendar.MONTH)) {
                return -1;
            } else {
                if (d1.get(Calendar.DAY_OF_MONTH) > d2.get(Calendar.DAY_OF_MONTH)) {
                    return 1;
                } else if (d1.get(Calendar.DAY_OF_MONTH) < d2
                        .get(Calendar.DAY_OF_MONTH)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * 创建一行的日期
     */
    private LinearLayout createWeekRow() {
        LinearLayout layout = null;
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 7; i++) {
            // Cell height in pixels: the screen width less the 10dp and 9dp allowances, split over
            // seven columns, giving every cell the same height; if the width less both allowances
            // is 700 px, each cell is 100 px tall.
            float res = (DeviceUtils.getScreenWidth(this) - DeviceUtils.dip2px(context, 10) - DeviceUtils.dip2px(context, 9)) / 7;
            Log.i(TAG, "height:" + res);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) (res),
                    1);
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(params);
            // The margins are set after the params were handed to the cell, but it is the same
            // object, so the 1.5dp margin on every side still applies.
            params.setMargins(DeviceUtils.dip2px(this, 1.5f), DeviceUtils.dip2px(this, 1.5f), DeviceUtils.dip2px(this, 1.5f), DeviceUtils.dip2px(this, 1.5f));
            RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(DeviceUtils.dip2px(context, 30), DeviceUtils.dip2px(context, 30));
            rll.addRule(RelativeLayout.CENTER_IN_PARENT);
            // 日期
            TextView tv = new TextView(this);
            // These params are replaced by the centred 30dp params passed to addView below, so the
            // day number is a 30dp box in the middle of the cell.
            tv.setLayoutParams(params);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setBackgroundDrawable(createDayBackground());
            tv.setTextColor(createDayTextColor());
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(this);
            tv.setVisibility(View.VISIBLE);
            // Child order is fixed: 0 is the day number, 1 its selected copy, 2 the lunar label.
            // onCreate reads them back by these indexes, so inserting another child would shift
            // them.
            relativeLayout.addView(tv, 0, rll);

            // Starts invisible and sits 7dp from the top instead of centred; onCreate shows it,
            // hides child 0 and marks it selected for the chosen day, which swaps in the
            // pressed/selected look.
            TextView selectdateNum = new TextView(this);
            selectdateNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            selectdateNum.setOnClickListener(this);
            selectdateNum.setTextColor(createDayTextColor());
            selectdateNum.setBackgroundDrawable(createDayBackground());
            selectdateNum.setGravity(Gravity.CENTER);
            selectdateNum.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtils.dip2px(context, 30), DeviceUtils.dip2px(context, 30));
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.topMargin = DeviceUtils.dip2px(context, 7);
            relativeLayout.addView(selectdateNum, 1, lp);

            // 日历和节日
            TextView tvCalendar = new TextView(this);
            tvCalendar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tvCalendar.setTextColor(context.getResources().getColor(R.color.gray));
            tvCalendar.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            tvCalendar.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            llParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            llParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.addView(tvCalendar, 2, llParams);

            layout.addView(relativeLayout, i);
        }
        return layout;
    }

    /**
     * Background for a day view: bg_yuan when enabled and pressed or selected, transparent
     * otherwise. A StateListDrawable uses the first state set that matches, so the enabled-only
     * entry must stay after those two and the empty set last, which disabled views fall to.
     */
    private final StateListDrawable createDayBackground() {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        Drawable pressed = context.getResources().getDrawable(R.drawable.bg_yuan);
        Drawable selected = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        bg.addState(new int[]{statePressed, stateEnabled}, pressed);
        bg.addState(new int[]{stateSelected, stateEnabled}, pressed);
        bg.addState(new int[]{stateEnabled}, normal);
        bg.addState(new int[]{}, selected);
        return bg;
    }

    /**
     * Text colours in the same state order as the background: -1 is opaque white for pressed or
     * selected, black for plain enabled and calendar_color_white for disabled. A later
     * setTextColor with one colour replaces this whole list for that view.
     */
    private final ColorStateList createDayTextColor() {
        ColorStateList dayTextColor = new ColorStateList(new int[][]{
                {statePressed, stateEnabled},
                {stateSelected, stateEnabled},
                {stateEnabled},
                {}
        }, new int[]{-1,-1,context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.calendar_color_white)
        });

        return dayTextColor;
    }

    /**
     * The BaseActivity setup hooks are left empty; all views and data are built in onCreate.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initExtras() {
    }

    @Override
    public void onClick(View v) {
        // Only day views that got a date carry a Long tag, so taps on blank cells do nothing.
        // Disabled days never get here because Android does not run the click listener of a
        // disabled view.
        if (null != v.getTag()) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(((Long) v.getTag()).longValue());
            // Calendar months count from 0, hence the +1. Parts are not zero padded, so the fifth
            // day of the third month gives "YYYY-3-5".
            String date = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-"
                    + cal.get(Calendar.DAY_OF_MONTH);
            // Any other flag value sets no result, but the screen still finishes.
            if ("1".equals(flag)) {
                // 首页
                Intent data = new Intent(this, MainActivity.class);
                data.putExtra("sendDate", date);
                setResult(RESULT_OK, data);
            } else if ("2".equals(flag)) {
                // 发班
                Intent data = new Intent(this, BusShiftActivity.class);
                data.putExtra("sendDate", date);
                setResult(RESULT_OK, data);
            } else if ("3".equals(flag)) {
                // 抢票代填
                Intent data = new Intent(this, RobFillTicketActivity.class);
                data.putExtra("sendDate", date);
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_pick_head);

        setPageName(getString(R.string.choose_calendar));

        dateFormatter = new DateFormatUtils();
        flag = getIntent().getStringExtra("flag");
        fromKey = getIntent().getStringExtra("key_from");
        sendDate = getIntent().getStringExtra("sendDate");
        try {
            // selectedDay is set only when sendDate parses with date_fmt. On ParseException the
            // exception is only printed and selectedDay stays null. Below, a null
            // datepickerParam.selectedDay falls back to the start date.
            parsedDate = new SimpleDateFormat(getString(R.string.date_fmt)).parse(sendDate);
            selectedDay = Calendar.getInstance();
            selectedDay.setTime(parsedDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        backButton = (ImageView) findViewById(R.id.iv_tab_back);
        backButton.setOnClickListener(new CalendarCloseClickListener(this));

        // Carries the inputs for the grid: startDate, dateRange in days and selectedDay.
        datepickerParam = new DatepickerParam();

        // In the ticket-grab flow the range runs from today up to the last bookable day.
        if ("VALUE_FROM_ROB".equals(fromKey)) {
            try {
                Calendar startDate = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // 抢票日期：今天起的售票期（bookDays天，未下发时40天）
                String robStart = sdf.format(new Date());
                // The last bookable day is this default start plus bookDays - 1 days, with 40 used
                // when bookDays is 0; for bookDays 30 that is 29 days after it.
                Calendar robLast = DateRangeUtils.getDefaultStartDate();
                robLast.add(Calendar.DAY_OF_MONTH, (AppPrefs.getInstance().getBookDays() == 0 ? 40 : AppPrefs.getInstance().getBookDays()) - 1);
                String robEnd = sdf.format(robLast.getTime());
                // Parsing the yyyy-MM-dd strings back drops the time, so date is today at 00:00
                // and date1 is the last bookable day at 00:00.
                Date date = sdf.parse(robStart);
                Date date1 = sdf.parse(robEnd);
                // robStart was formatted from the current time, so the equality test holds unless
                // the day rolls over between the calls, and start then becomes today at 00:00.
                if (new Date().before(date) || robStart.equals(sdf.format(new Date()))) {
                    // 当前 <= date
                    startDate.setTime(date);
                    datepickerParam.startDate = startDate;
                } else if (new Date().before(date1) && new Date().after(date)) {
                    // 当前> date && 当前 < date1
                    startDate.setTime(new Date());
                    datepickerParam.startDate = startDate;
                } else {
                    // 当前 >= date1
                    datepickerParam.startDate = DateRangeUtils.getDefaultStartDate();
                }
                // When now is after today's midnight and before date1, the range is counted from
                // today to robEnd. If date1 is not later than now, both tests fail and the range
                // is counted from sendDate instead.
                if (new Date().before(date1) && new Date().after(date)) {
                    // 当前> date && 当前 < date1
                    datepickerParam.dateRange = DateRangeUtils.getDateRange(sdf.format(new Date()), robEnd);
                } else if (new Date().before(date)) {
                    // 当前 < date
                    datepickerParam.dateRange = DateRangeUtils.getDateRange(robStart, robEnd);
                } else {
                    datepickerParam.dateRange = DateRangeUtils.getDateRange(sendDate, robEnd);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Other callers start at the default start day; dateRange is set just below.
            datepickerParam.startDate = DateRangeUtils.getDefaultStartDate();
        }

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        if (!"VALUE_FROM_ROB".equals(fromKey)) {
           // A bookDays of 0 falls back to a 40-day range.
           if (AppPrefs.getInstance().getBookDays() == 0)
               datepickerParam.dateRange  = 40;
            else {
               datepickerParam.dateRange = AppPrefs.getInstance().getBookDays();
           }
        }

        // Null when sendDate did not parse; the grid then highlights the start day instead.
        datepickerParam.selectedDay = selectedDay;

        LinearLayout contentLayout = new LinearLayout(this);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(params);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // All month headers and week rows go into this one vertical layout, the single child a
        // ScrollView accepts.
        scrollView.addView(contentLayout);

        Calendar start = (Calendar) datepickerParam.startDate.clone();
        // Named today, but it is the start day: days before it are disabled and, outside the
        // ticket-grab flow, it is labelled as today.
        Calendar today = (Calendar) start.clone();
        ((Calendar) start.clone()).add(Calendar.DAY_OF_MONTH, 1);
        tomorrow = (Calendar) start.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 2);
        Calendar selected = datepickerParam.selectedDay != null
                ? (Calendar) datepickerParam.selectedDay.clone() : (Calendar) start.clone();
        int year = start.get(Calendar.YEAR);
        int month = start.get(Calendar.MONTH);
        Calendar endCal = (Calendar) datepickerParam.startDate.clone();
        // Last selectable day, counting the start as day one: a 40-day range ends 39 days after
        // the start.
        endCal.add(Calendar.DAY_OF_MONTH, datepickerParam.dateRange - 1);
        // Number of months touched, both ends included: a start in month index 10 and an end in
        // month index 0 of the next year give 1*12 + 0 - 10 + 1 = 3.
        int rangeMonth = (endCal.get(Calendar.YEAR) - year) * 12 + endCal.get(Calendar.MONTH) - month + 1;

        // With exactly three months, date_pick_head is inflated a second time and added to the
        // window through addContentView.
        if (rangeMonth == 3) {
            addContentView((LinearLayout) View.inflate(context, R.layout.date_pick_head, null),
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        for (int m = 0; m < rangeMonth; m++) {
            // date_head holds the year and month labels for one month.
            LinearLayout monthBar = (LinearLayout) View.inflate(context, R.layout.date_head, null);
            contentLayout.addView(monthBar, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            TextView yearTv = (TextView) monthBar.findViewById(R.id.tv_cal_year);
            TextView monthTv = (TextView) monthBar.findViewById(R.id.tv_cal_month);
            // Adding months clamps the day when the target month is shorter, so the month is still
            // right before the day is reset to the 1st.
            Calendar cal = (Calendar) start.clone();
            cal.add(Calendar.MONTH, m);
            yearTv.setText(cal.get(Calendar.YEAR) + "年");
            monthTv.setText((cal.get(Calendar.MONTH) + 1) + "月");
            cal.set(Calendar.DAY_OF_MONTH, 1);

            //起始星期 星期天是0 星期一是1
            int weekOfDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
            Log.i(TAG, "weekOfDay:" + weekOfDay);
            // 本月一共几天
            int maxOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            Log.i(TAG, "maxOfMonth:" + maxOfMonth);

            // Rows needed for blanks plus days: a 31-day month starting on Wednesday needs
            // ceil((31 + 3) / 7) = 5. Every month has at least 28 days, so there are at least 4
            // rows and the first-row and last-row branches never handle the same row.
            int lines = (int) Math.ceil((maxOfMonth + weekOfDay) / 7f);
            Log.i(TAG, "lines:" + lines);

            for (int i = 0; i < lines; i++) {
                LinearLayout row = createWeekRow();
                // Padding is given in raw pixels, not dp.
                row.setPadding(0, 20, 0, 20);
                if (i == 0) {
                    for (int d = 0; d < 7; d++) {
                        TextView tv = (TextView) ((RelativeLayout) row.getChildAt(d)).getChildAt(0);
                        TextView selectedDateTv = (TextView) ((RelativeLayout) row.getChildAt(d)).getChildAt(1);
                        TextView tvCalendar = (TextView) ((RelativeLayout) row.getChildAt(d)).getChildAt(2);
                        if (d >= weekOfDay) {
                            // For the first row this reduces to d - weekOfDay + 1: with weekOfDay
                            // 3, column 3 is day 1 and column 6 is day 4.
                            int date = ((7 - weekOfDay) + (i - 1) * 7) + d + 1;
                            tv.setText("" + date);
                            selectedDateTv.setText("" + date);
                            Calendar current = (Calendar) cal.clone();
                            current.set(Calendar.DAY_OF_MONTH, date);
                            tv.setTag(current.getTimeInMillis()); // 保存时间戳，方便

                            // onClick reads this tag. Both the day view and its selected copy
                            // carry it, so a tap on either one returns this day.
                            selectedDateTv.setTag(current.getTimeInMillis());

                            int dayOfWeek = current.get(Calendar.DAY_OF_WEEK);
                            // 周日和周六
                            if (dayOfWeek == 1 || dayOfWeek == 7) {
                                // Replaces the state colour list, so weekend numbers stay red even
                                // when pressed.
                                tv.setTextColor(Color.RED);
                            }
                            // 检查是不是在start范围以前
                            if (compareDay(current, today) == -1) {
                                // Set after the weekend colour, so days before the start turn gray
                                // even on weekends.
                                tv.setTextColor(getResources().getColor(R.color.calendar_color_gray));
                                tv.setEnabled(false);
                            }
                            String dateStr = dateFormatter.format(current);
                            tvCalendar.setVisibility(View.VISIBLE);
                            // Falls back to the formatted date when Lunar.getLunarText returns
                            // empty.
                            tvCalendar.setText(!StringUtils.isEmpty(Lunar.getLunarText(current))
                                    ? Lunar.getLunarText(current) : dateStr);
                            //是今天且不是抢票代填
                            if (!"VALUE_FROM_ROB".equals(fromKey) && compareDay(current, today) == 0) {
                                tv.setVisibility(View.VISIBLE);
                                tvCalendar.setText(getString(R.string.today));
                            }
                            // 是选中的日期
                            if (compareDay(current, selected) == 0 && compareDay(current, today) != -1
                                    && compareDay(current, endCal) != 1) {
                                // 选中状态
                                selectedDateTv.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.INVISIBLE);
                                selectedDateTv.setSelected(true);
                                selectedMonthLayout = monthBar;
                            }
                            // 如果当前时间超过了endCal，则不可选
                            if (compareDay(current, endCal) == 1) {
                                // Checked last, so days past the range turn gray even on weekends.
                                tv.setTextColor(getResources().getColor(R.color.calendar_color_gray));
                                tv.setEnabled(false);
                            }
                        } else {
                            tv.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (i == lines - 1) {
                    // Days left for the last row: the month's total minus the full middle rows and
                    // the 7 - weekOfDay days of the first row. For 31 days, weekOfDay 3 and 5
                    // rows: 31 - 3*7 - 4 = 6, so columns 0 to 5 hold days 26 to 31.
                    int d = maxOfMonth - (lines - 2) * 7 - (7 - weekOfDay);
                    for (int j = 0; j < 7; j++) {
                        TextView tv = (TextView) ((RelativeLayout) row.getChildAt(j)).getChildAt(0);
                        TextView selectedDateTv = (TextView) ((RelativeLayout) row.getChildAt(j)).getChildAt(1);
                        TextView tvCalendar = (TextView) ((RelativeLayout) row.getChildAt(j)).getChildAt(2);
                        // Columns from d onward stay blank after the month ends.
                        if (j < d) {
                            // Same formula as the middle rows, with j as the column.
                            int date = ((7 - weekOfDay) + (i - 1) * 7) + j + 1;
                            tv.setText("" + date);
                            selectedDateTv.setText("" + date);
                            Calendar current = (Calendar) cal.clone();
                            current.set(Calendar.DAY_OF_MONTH, date);
                            tv.setTag(current.getTimeInMillis()); // 保存时间戳，方便

                            selectedDateTv.setTag(current.getTimeInMillis());

                            int dayOfWeek = current.get(Calendar.DAY_OF_WEEK);
                            // 周日和周六
                            if (dayOfWeek == 1 || dayOfWeek == 7) {
                                tv.setTextColor(Color.RED);
                            }
                            // 检查是不是在start范围以前
                            if (compareDay(current, today) == -1) {
                                tv.setTextColor(getResources().getColor(R.color.calendar_color_gray));
                                tv.setEnabled(false);
                            }
                            String dateStr = dateFormatter.format(current);
                            tvCalendar.setVisibility(View.VISIBLE);
                            tvCalendar.setText(!StringUtils.isEmpty(Lunar.getLunarText(current))
                                    ? Lunar.getLunarText(current) : dateStr);
                            //是今天且不是抢票代填
                            if (!"VALUE_FROM_ROB".equals(fromKey) && compareDay(current, today) == 0) {
                                tv.setVisibility(View.VISIBLE);
                                tvCalendar.setText(getString(R.string.today));
                            }
                            // 是选中的日期
                            if (compareDay(current, selected) == 0 && compareDay(current, today) != -1
                                    && compareDay(current, endCal) != 1) {
                                // 选中状态
                                selectedDateTv.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.INVISIBLE);
                                selectedDateTv.setSelected(true);
                                selectedMonthLayout = monthBar;
                            }
                            // 如果当前时间超过了endCal，则不可选
                            if (compareDay(current, endCal) == 1) {
                                tv.setTextColor(getResources().getColor(R.color.calendar_color_gray));
                                tv.setEnabled(false);
                            }
                        } else {
                            tv.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    for (int d = 0; d < 7; d++) {
                        TextView tv = (TextView) ((RelativeLayout) row.getChildAt(d)).getChildAt(0);
                        TextView selectedDateTv = (TextView) ((RelativeLayout) row.getChildAt(d)).getChildAt(1);
                        TextView tvCalendar = (TextView) ((RelativeLayout) row.getChildAt(d)).getChildAt(2);
                        // A middle row starts after the first row's 7 - weekOfDay days and i - 1
                        // full rows: with weekOfDay 3, row 1 column 0 is day 5. Every cell here
                        // gets a date, so no blank check is needed.
                        int date = ((7 - weekOfDay) + (i - 1) * 7) + d + 1;
                        tv.setText("" + date);
                        selectedDateTv.setText("" + date);
                        Calendar current = (Calendar) cal.clone();
                        current.set(Calendar.DAY_OF_MONTH, date);
                        tv.setTag(current.getTimeInMillis()); // 保存时间戳，方便

                        selectedDateTv.setTag(current.getTimeInMillis());

                        int dayOfWeek = current.get(Calendar.DAY_OF_WEEK);
                        // 周日和周六
                        if (dayOfWeek == 1 || dayOfWeek == 7) {
                            tv.setTextColor(Color.RED);
                        }
                        // 检查是不是在start范围以前
                        if (compareDay(current, today) == -1) {
                            tv.setTextColor(getResources().getColor(R.color.calendar_color_gray));
                            tv.setEnabled(false);
                        }
                        String dateStr = dateFormatter.format(current);
                        tvCalendar.setVisibility(View.VISIBLE);
                        tvCalendar.setText(!StringUtils.isEmpty(Lunar.getLunarText(current))
                                ? Lunar.getLunarText(current) : dateStr);
                        //是今天且不是抢票代填
                        if (!"VALUE_FROM_ROB".equals(fromKey) && compareDay(current, today) == 0) {
                            tv.setVisibility(View.VISIBLE);
                            tvCalendar.setText(getString(R.string.today));
                        }
                        // 是选中的日期
                        if (compareDay(current, selected) == 0 && compareDay(current, today) != -1
                                && compareDay(current, endCal) != 1) {
                            // 选中状态
                            selectedDateTv.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.INVISIBLE);
                            selectedDateTv.setSelected(true);
                            selectedMonthLayout = monthBar;
                        }
                        // 如果当前时间超过了endCal，则不可选
                        if (compareDay(current, endCal) == 1) {
                            tv.setTextColor(getResources().getColor(R.color.calendar_color_gray));
                            tv.setEnabled(false);
                        }
                    }
                }
                // One-pixel gray divider added after every row.
                View view = new View(this);
                android.view.ViewGroup.LayoutParams vparams = new android.view.ViewGroup.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, 1);
                view.setLayoutParams(vparams);
                view.setBackgroundResource(R.color.gray);
                contentLayout.addView(row);
                contentLayout.addView(view);
            }
            // Drops the divider after the month's last row, so the next month header follows that
            // row directly.
            contentLayout.removeViewAt(contentLayout.getChildCount() - 1);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Layout has run by the time the window gains focus, so getTop now gives the header's real
        // offset in the scroll content, where in onCreate it would still be 0. This runs on every
        // focus change, including loss of focus, and posts message 11 after 100 ms each time a
        // month was selected.
        if (selectedMonthLayout != null) {
            scrollHeight = selectedMonthLayout.getTop();
            handler.sendEmptyMessageDelayed(11, 100);
            Log.i(TAG, "scrollHeight:" + scrollHeight);
        }
    }

}
