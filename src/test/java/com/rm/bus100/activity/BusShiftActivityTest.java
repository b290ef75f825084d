/*
 * Exercises the shift list screen for searches from C001 to a destination: order, price sort, the
 * filter panel, changing day, tapping a shift, a shift sold out meanwhile, today's cut-off, the
 * empty view and the stop map. Each test starts from SearchScreens.freshStart and opens the list
 * through search; expected departures come from timesOf, which encodes the timetable's weekday and
 * weekend difference, so assertions hold whichever day the tests run. @After closes the screens
 * and sets the store's fixedNow back to 0 after a test that pins the clock. row reads rows the
 * list has laid out, while column builds a fresh view for every adapter position.
 */
package com.rm.bus100.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.entity.response.TicketInfoResponseBean;

import host.Screens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;
import standin.Timetable;

/** The shift list against the stand-in's timetable (stubs/data/routes.json): 江城 to 河州. */
@RunWith(RobolectricTestRunner.class)
public class BusShiftActivityTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Before
	public void freshStart() throws Exception {
		// The same fresh start CityPickersTest uses, shared through SearchScreens.
		SearchScreens.freshStart();
	}

	@After
	public void closeScreens() {
		Screens.closeAll();
		StandIns.api().store.fixedNow = 0;
	}

	@Test
	public void listsTheDaysShiftsByDepartureTimeWithSoldOutOnesMarked() throws Exception {
		// Tomorrow, so every departure of the day is still on sale whatever the current time.
		Calendar day = day(1);
		Activity list = search("河州", day);
		assertEquals("江城 - 河州", ((TextView) list.findViewById(R.id.tv_line)).getText().toString());
		// Without a sort chosen, the list is in departure order, which is the sorted list timesOf
		// returns.
		assertEquals(timesOf(day), column(list, R.id.tv_time));
		int last = timesOf(day).size() - 1; // 19:00, its seats all sold at the station
		assertEquals(View.VISIBLE, row(list, last).findViewById(R.id.iv_noTicket).getVisibility());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_noTicket).getVisibility());
		// Texts 2 to 4 of a row are the start station, the destination and the price.
		assertEquals(Arrays.asList("江城汽车站", "河州", "¥88.00"), Screens.texts(row(list, last)).subList(2, 5));
	}

	@Test
	public void priceSortsUpThenDown() throws Exception {
		Activity list = search("河州", day(1));
		// The first tap on the price tab sorts ascending, as the tab label confirms.
		list.findViewById(R.id.ll_price).performClick();
		assertEquals("价格 低→高", ((TextView) list.findViewById(R.id.tv_price)).getText().toString());
		List<String> up = column(list, R.id.tv_new_price);
		assertEquals("¥88.00", up.get(0));
		assertEquals("¥98.00", up.get(up.size() - 1));
		list.findViewById(R.id.ll_price).performClick();
		List<String> down = column(list, R.id.tv_new_price);
		// The second tap sorts descending; reversed, it must equal the ascending column.
		Collections.reverse(down);
		assertEquals(up, down);
		// The time tab brings back departure order.
		list.findViewById(R.id.ll_time).performClick();
		assertEquals(timesOf(day(1)), column(list, R.id.tv_time));
	}

	@Test
	public void filterPanelNarrowsByStationAndTimeAndClearsAgain() throws Exception {
		Calendar day = weekday(); // the stations are listed as their first departures leave
		Activity list = search("河州", day);
		openFilter(list);
		pickItem(list, R.id.lv_station, 2); // 不限, 江城汽车站, 江城南站
		pickItem(list, R.id.lv_time, 2); // 不限, 00:00-06:00, 06:00-12:00, ...
		tap(list, R.id.tv_ok);
		assertEquals(View.GONE, list.findViewById(R.id.rl_filter_container).getVisibility());
		// Of the second station's shifts, only these two leave between 06:00 and 12:00.
		assertEquals(Arrays.asList("07:15", "10:15"), column(list, R.id.tv_time));
		assertEquals(Arrays.asList("江城南站", "江城南站"), column(list, R.id.tv_start_station));

		openFilter(list);
		// Clearing then confirming brings back the whole day's list.
		tap(list, R.id.tv_clear);
		tap(list, R.id.tv_ok);
		assertEquals(timesOf(day), column(list, R.id.tv_time));
	}

	@Test
	public void anotherDayFromTheWeekStripOrTheCalendarListsThatDay() throws Exception {
		Calendar day = day(1);
		BusShiftActivity list = (BusShiftActivity) search("河州", day);
		Calendar other = (Calendar) day.clone();
		other.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? -1 : 1); // same week
		// The flipper's first child is the week strip on show.
		AdapterView<?> strip = (AdapterView<?>) ((ViewGroup) list.findViewById(R.id.vf_flipper)).getChildAt(0);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7; adding 5 and taking mod 7 gives Monday 0
		// up to Sunday 6, so Wednesday (4) becomes 9 % 7 = 2.
		int cell = (other.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday first
		strip.performItemClick(strip.getAdapter().getView(cell, null, strip), cell, cell);
		// Picking a day makes a new request; settling lets it finish before the list is read.
		Screens.settle(Duration.ofSeconds(2));
		// The screen's sendDate field is read directly and must be in %tF form, yyyy-MM-dd.
		assertEquals(String.format("%tF", other), list.sendDate);
		assertEquals(timesOf(other), column(list, R.id.tv_time));

		list.findViewById(R.id.ll_rili).performClick();
		IntentForResult calendar = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(CalendarActivity.class.getName(), calendar.intent.getComponent().getClassName());
		// The shift list opens the calendar with flag "2", while the brand ticket form uses "3".
		assertEquals("2", calendar.intent.getStringExtra("flag"));
		Calendar later = day(9);
		shadowOf(list).receiveResult(calendar.intent, Activity.RESULT_OK, new Intent().putExtra("sendDate",
				later.get(Calendar.YEAR) + "-" + (later.get(Calendar.MONTH) + 1) + "-" + later.get(Calendar.DAY_OF_MONTH)));
		Screens.settle(Duration.ofSeconds(2));
		assertEquals(String.format("%tF", later), list.sendDate);
		assertEquals(timesOf(later), column(list, R.id.tv_time));
		// The month header follows the day picked in the calendar.
		assertEquals((later.get(Calendar.MONTH) + 1) + "月", ((TextView) list.findViewById(R.id.tv_yue)).getText().toString());
	}

	@Test
	public void tappingAShiftGetsItsTicketInfoAndOpensTheOrderPage() throws Exception {
		Calendar day = day(2);
		Activity list = search("河州", day);
		// The index of 08:00 depends on the day: on a weekday 06:30 comes first and puts it at 2,
		// at a weekend it is at 1.
		int at = timesOf(day).indexOf("08:00");
		row(list, at).performClick();
		// The tap first fetches the shift's ticket info; settling lets that request finish before
		// the order page is looked for.
		Screens.settle(Duration.ofSeconds(2));
		Intent order = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderInquiryActivity.class.getName(), order.getComponent().getClassName());
		BusShiftInfo shift = (BusShiftInfo) order.getSerializableExtra("KEY_busshiftINfo");
		// Shift ids join the line, the date as yyyyMMdd, the time and E01, built by shiftId.
		assertEquals(shiftId("L001", day, "0800"), shift.getShiftId());
		TicketInfoResponseBean ticket = (TicketInfoResponseBean) order.getSerializableExtra("KEY_TICKET_INFO");
		assertEquals("45", ticket.leftSeatNum);
		assertEquals("5", ticket.maxSellNum);
		assertEquals("8800", ticket.price);
		assertEquals("4400", ticket.prices.get(1).getPrice()); // 儿童票
	}

	@Test
	public void aShiftSoldOutMeanwhileOffersANewSearchThatShowsItSoldOut() throws Exception {
		Calendar day = day(2);
		Activity list = search("河州", day);
		int at = timesOf(day).indexOf("08:00");
		// Holding 45 seats, the count the previous test reads as left, empties the shift after the
		// list was loaded.
		assertTrue(Timetable.hold(StandIns.api().store, shiftId("L001", day, "0800"), 45)); // booked by others
		row(list, at).performClick();
		Screens.settle(Duration.ofSeconds(2));
		Dialog noTicket = ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("该班次暂无可售车票", "重新查询"), Screens.texts(noTicket.getWindow().getDecorView()));
		// The dialog's button starts a new search instead of the order page.
		noTicket.findViewById(R.id.btn_all).performClick();
		Screens.settle(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, row(list, at).findViewById(R.id.iv_noTicket).getVisibility());
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void todayListsOnlyShiftsStillOnSaleAndARouteWithoutShiftsShowsTheEmptyView() throws Exception {
		Calendar noon = day(0);
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 40);
		StandIns.api().store.fixedNow = noon.getTimeInMillis(); // sold until 30 minutes before leaving
		Activity list = search("河州", day(0));
		List<String> expected = new ArrayList<String>();
		for (String time : timesOf(day(0))) {
			// At 12:40 with sales ending 30 minutes before leaving, only shifts at 13:10 or later
			// remain; string order works because times are zero-padded HH:mm, so 13:30 stays and
			// 11:00 goes.
			if (time.compareTo("13:10") >= 0) {
				expected.add(time);
			}
		}
		assertEquals(expected, column(list, R.id.tv_time));

		// No shift runs from C001 to this destination, so the list is empty and the empty view
		// shows.
		Activity none = search("安平", day(1));
		assertEquals(0, ((ListView) none.findViewById(R.id.lv_train)).getAdapter().getCount());
		assertEquals(View.VISIBLE, none.findViewById(R.id.rl_empty_view).getVisibility());
	}

	@Test
	public void theDepartureTimeOpensTheStationMapWithTheRoutesStops() throws Exception {
		Activity list = search("河州", weekday()); // the first row is then 06:30 from 江城汽车站
		// The departure-time area of a row opens the map, not the order page.
		row(list, 0).findViewById(R.id.ll_banci).performClick();
		View map = list.findViewById(R.id.rl_map_container);
		assertEquals(View.VISIBLE, map.getVisibility());
		List<String> texts = Screens.texts(map);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("江城汽车站", "青石镇", "河州")));
		// Back closes the open map panel.
		list.onBackPressed();
		assertEquals(View.GONE, map.getVisibility());
	}

	static Activity search(String port, Calendar day) throws Exception {
		// sendDate is passed as yyyy-MM-dd through %tF.
		return SearchScreens.open(new Intent().setClassName("com.rm.bus100", BusShiftActivity.class.getName())
				.putExtra("cityId", "C001").putExtra("cityName", "江城").putExtra("portName", port)
				.putExtra("sendDate", String.format("%tF", day)));
	}

	/** The departures from 江城 to 河州 in routes.json: daily ones, 06:30 on weekdays, 13:30 at weekends. */
	static List<String> timesOf(Calendar day) {
		int weekday = day.get(Calendar.DAY_OF_WEEK);
		boolean weekend = weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
		List<String> times = new ArrayList<String>(Arrays.asList("07:15", "08:00", "09:30", "10:15", "11:00", "14:15",
				"15:00", "17:30", "18:45", "19:00", weekend ? "13:30" : "06:30"));
		// Sorting puts 06:30 first on weekdays and 13:30 between 11:00 and 14:15 at weekends.
		Collections.sort(times);
		return times;
	}

	static String shiftId(String line, Calendar day, String time) {
		// %< reuses the previous argument, so one Calendar supplies year, month and day: L001, the
		// date as yyyyMMdd, then 0800 and E01.
		return String.format("%s-%tY%<tm%<td-%s-E01", line, day, time);
	}

	/** The first day from tomorrow on that is Monday to Friday. */
	static Calendar weekday() {
		Calendar day = day(1);
		// Skips Saturday and Sunday, so a Friday tomorrow is kept and a Saturday moves on to
		// Monday.
		while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return day;
	}

	static Calendar day(int fromToday) {
		// Keeps the current time of day; only the date moves, and fromToday may be 0 or negative.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, fromToday);
		return day;
	}

	/** The shown row of the list at a position (laid out on a tall screen). */
	static View row(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lv_train);
		// Scrolling to the position makes the list lay out that row; the short settle lets the
		// layout happen.
		list.setSelection(position);
		Screens.settle(Duration.ofMillis(200));
		// Children are counted from the first visible row, so the offset converts a list position
		// into a child index.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static List<String> column(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(R.id.lv_train);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no recycled view builds each row, including rows not on screen.
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	static void openFilter(Activity list) {
		tap(list, R.id.ll_screen);
		// The filter panel must show before any picks are made in it.
		assertEquals(View.VISIBLE, list.findViewById(R.id.rl_filter_container).getVisibility());
	}

	static void pickItem(Activity activity, int listId, int position) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(listId);
		// Clicks an item as the user would, with the position as the id.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// One second lets the request or animation set off by the click finish.
		Screens.settle(Duration.ofSeconds(1));
	}
}
