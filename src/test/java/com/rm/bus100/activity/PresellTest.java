/*
 * Drives the app's presell screens under Robolectric against the StandIns API store, and checks
 * views, started intents and the store's JSON after each step. Each test starts from a reloaded
 * store, with member M0001 signed in and the Rob* cache keys removed, and ends by closing every
 * screen. Screens run only when Screens.settle is called, so waitFor, started and tap poll in
 * short settles rather than blocking. Rows and cells are read by inflating them with
 * getView(position, null, list), so a row need not be laid out on screen to be read.
 */
package com.rm.bus100.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garrefen.paysdk.activity.PayHomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.cache.CacheOwner;
import com.rm.bus100.view.RangeSeekbar;

import host.Screens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/**
 * The activities tab and presell ("抢票") requests against the stand-in (stubs/data/presell.json,
 * properties.json, routes.json): M0001 has a paid request waiting (PS...01, 江城汽车站 18:00-20:00,
 * whose only bus is sold out) and an unpaid one (PS...02).
 */
@RunWith(RobolectricTestRunner.class)
public class PresellTest {

	/**
	 * Each id must equal an orderId in the store's orders array, which request() searches by exact
	 * match.
	 */
	private static final String MEMBER = "M0001", WAITING = "PS9000000000001", UNPAID = "PS9000000000002";

	@BeforeClass
	public static void standIns() {
		// Started once for the whole class; per-test isolation comes from reloading the store, not
		// from restarting it.
		StandIns.start();
	}

	@Before
	public void memberAndFreshData() throws Exception {
		// Reloading undoes what earlier tests wrote into the store: new orders, cancelled or
		// given-up requests, added friends and edited departures.
		StandIns.api().store.reload();
		AppPrefs.getInstance().setMId(MEMBER);
		// With these keys gone, the request form cannot reuse a start city or destination that an
		// earlier test left behind.
		for (String key : new String[] { "RobStartCityId", "RobStartCityName", "RobEndCityKey" }) {
			CacheOwner.getInstance().remove(key);
		}
	}

	@After
	public void closeScreens() {
		// Closes the screens so activities opened by one test are not still running in the next.
		Screens.closeAll();
	}

	@Test
	public void activitiesTabShowsItsMenuAndOpensPresellOrAPage() throws Exception {
		AppPrefs.getInstance().markNotFirstRun();
		Activity main = open(new Intent().setClassName("com.rm.bus100", MainActivity.class.getName()));
		main.findViewById(R.id.ll_rob_ticket).performClick();
		Screens.settle(Duration.ofSeconds(2));
		AdapterView<?> menu = (AdapterView<?>) main.findViewById(R.id.gv_menu);
		assertEquals("活动", ((TextView) ((View) menu.getParent()).findViewById(R.id.tv_head_title)).getText().toString());
		// Six cells, of which the last two are empty fillers; position 4 is one of them, which is
		// why tapping it starts nothing.
		assertEquals(Arrays.asList("抢票", "春运出行", "领优惠券", "邀请好友", "", ""), cells(menu));

		// tap() returns the intent of the activity the click started, or null when none was
		// started.
		assertEquals(RobTicketHomeActivity.class.getName(), tap(main, menu, 0).getComponent().getClassName());
		Intent page = tap(main, menu, 1);
		assertEquals(DefaultWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://app.ticketing.example/share/spring.html", page.getStringExtra("url"));
		assertNull("a filler cell opens nothing", tap(main, menu, 4));
	}

	@Test
	public void presellHomeListsTheMembersRequestsNewestFirstAndOpensOne() throws Exception {
		Activity home = home();
		assertEquals("抢票", text(home, R.id.tv_head_title));
		assertEquals("温馨提示", text(home, R.id.tv_tip_title));
		assertTrue(text(home, R.id.tv_winxintishi_content).startsWith("抢票需先支付票款"));
		AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.lv_rob_list);
		// Row 0 is the unpaid request dated three days ahead, and row 1 is the waiting one dated
		// two days ahead.
		assertEquals(Arrays.asList("江城", "-", "河州", day(3, "MM月dd日"), "待支付", "查看"), row(list, 0));
		assertEquals(Arrays.asList("江城", "-", "河州", day(2, "MM月dd日"), "待出票", "查看"), row(list, 1));

		Intent detail = tap(home, list, 1);
		assertEquals(TravelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(WAITING, detail.getStringExtra("key_orderId"));
		// The detail screen receives the request's presell state along with its id, not just the
		// id.
		assertEquals("P2", detail.getStringExtra("KEY_ROB_ORDER_STATUS"));
		Activity shown = detail(detail);
		assertEquals("时间:" + day(2, "yyyy-MM-dd") + " 18:00-20:00", text(shown, R.id.tv_rob_time));
		// The give-up area shows for a request that is paid and still waiting.
		assertEquals(View.VISIBLE, shown.findViewById(R.id.rl_give_up_container).getVisibility());
	}

	@Test
	public void aRequestForTwoPassengersGoesToTheCashierAndBackToTheList() throws Exception {
		Activity home = home();
		home.findViewById(R.id.btn_add).performClick();
		Activity fill = open(shadowOf(home).getNextStartedActivity());
		// Waits until the start city leaves its "请选择" placeholder, which means the form has
		// finished loading its line.
		waitFor(() -> !"请选择".equals(text(fill, R.id.tv_start)), 10);
		assertEquals("江城", text(fill, R.id.tv_start)); // loadDefaultPresellLine
		assertEquals("河州", text(fill, R.id.tv_end));
		fill.findViewById(R.id.ll_start_date).performClick();
		IntentForResult pick = shadowOf(fill).getNextStartedActivityForResult();
		Activity calendar = open(pick.intent);
		// The cell one day from today is tomorrow, which is why the stored sendDate is checked
		// against day(1).
		cell(calendar, 1).performClick();
		// Robolectric does not hand a finished activity's result back by itself. receiveResult
		// passes the calendar's result code and intent to the form's onActivityResult.
		shadowOf(fill).receiveResult(pick.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
		loadStations(fill);
		assertEquals("全部车站", text(fill, R.id.tv_station));
		assertEquals("12班", text(fill, R.id.tv_banci)); // 8 from 江城汽车站, 4 from 江城南站
		fill.findViewById(R.id.ll_station).performClick();
		Dialog stations = ShadowDialog.getLatestDialog();
		AdapterView<?> choices = (AdapterView<?>) stations.findViewById(R.id.nslv_stations);
		assertEquals(Arrays.asList("全部车站", "江城汽车站", "江城南站"), Arrays.asList(row(choices, 0).get(0), row(choices, 1).get(0), row(choices, 2).get(0)));
		// Position 2 is the third row, 江城南站; clicking it removes that station from the choice.
		choices.performItemClick(null, 2, 2); // 江城南站 off
		// The dialog's cancel button keeps the toggled choice rather than discarding it. The next
		// two assertions show this: the form now shows one station and 8 shifts instead of 12.
		stations.findViewById(R.id.cancel).performClick();
		assertEquals("江城汽车站", text(fill, R.id.tv_station));
		assertEquals("8班", text(fill, R.id.tv_banci));
		choosePassengers(fill, 0, 1);
		assertEquals("196.00", text(fill, R.id.tv_total_price)); // the line's highest fare, 98 yuan each

		fill.findViewById(R.id.tv_submit).performClick();
		// Polls for up to 10 s and skips any other screen the form started first.
		Intent pay = started(fill, PayHomeActivity.class);
		String orderId = pay.getStringExtra("orderNo");
		JsonObject order = request(orderId);
		assertEquals("0", order.get("orderState").getAsString());
		assertEquals("S001", order.get("startStationIds").getAsString());
		// The window is the form's 5:00-23:00, because the test never opens the time picker. The
		// day is tomorrow, from the calendar tap above.
		assertEquals(day(1, "yyyy-MM-dd") + " 5:00-23:00", order.get("sendDate").getAsString() + " " + order.get("sendTime").getAsString());
		// The store keeps the total in hundredths: 196.00 × 100 = 19600.
		assertEquals("19600", order.get("totPrice").getAsString());
		// One detail entry per chosen passenger, rows 0 and 1.
		assertEquals(2, order.getAsJsonArray("detailList").size());

		// 收银台 → 返回 → 取消本次交易: the request's detail opens and the list shows it first
		PayHomeActivity cashier = (PayHomeActivity) open(pay);
		// The order number appears only after the cashier's background tasks complete, so this
		// allows up to 30 s.
		waitFor(() -> Screens.texts(cashier.getWindow().getDecorView()).contains(orderId), 30); // tasks run one at a time
		assertTrue(Screens.texts(cashier.getWindow().getDecorView()).contains(orderId));
		// Back on the cashier brings up a confirmation dialog, and tv_ok confirms leaving the
		// payment.
		cashier.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(com.garrefen.paysdk.R.id.tv_ok).performClick();
		// The assertions below depend on this started screen being opened and run.
		open(shadowOf(cashier).getNextStartedActivity()); // TransActivity
		assertTrue(fill.isFinishing());
		AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.lv_rob_list);
		// The two requests from the reloaded store plus the one just submitted.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("待支付", row(list, 0).get(4));
	}

	@Test
	public void cancellingAnUnpaidRequestAndGivingUpAPaidOne() throws Exception {
		Activity home = home();
		AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.lv_rob_list);
		Activity unpaid = detail(tap(home, list, 0));
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.rl_cancel_pay_container).getVisibility());
		unpaid.findViewById(R.id.tv_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_all).performClick(); // 取消订单
		// The count falls from 2 to 1 once the list reloads without the cancelled request.
		waitFor(() -> list.getAdapter().getCount() == 1, 10);
		assertTrue(unpaid.isFinishing());
		// The cancellation is written onto the request's own orderState in the store.
		assertEquals("5", request(UNPAID).get("orderState").getAsString());
		assertEquals(1, list.getAdapter().getCount()); // a cancelled request is no longer listed

		Activity waiting = detail(tap(home, list, 0));
		waiting.findViewById(R.id.tv_give_up).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_all).performClick(); // 放弃抢票
		// After giving up, the list reloads and the row's status cell, at index 4, changes.
		waitFor(() -> "已退款".equals(row(list, 0).get(4)), 10);
		assertTrue(waiting.isFinishing());
		assertEquals("P4", request(WAITING).get("presellState").getAsString());
		assertEquals("已退款", row(list, 0).get(4));
	}

	@Test
	public void atMostThreePassengersCanBeChosen() throws Exception {
		// Two more friends give the member four passengers, one more than the chooser's limit.
		JsonArray friends = StandIns.api().store.object("friends").getAsJsonArray("friends");
		friends.add(friend("F0101", "王芳", "110101199003074514"));
		friends.add(friend("F0102", "赵强", "11010119900307867X"));
		Activity fill = open(RobFillTicketActivity.class);
		fill.findViewById(R.id.ll_rider).performClick();
		IntentForResult chooser = shadowOf(fill).getNextStartedActivityForResult();
		// The form passes its passenger limit to the chooser as an int extra; 0 would mean the
		// extra is missing.
		assertEquals(3, chooser.intent.getIntExtra("LIMIT_NUMBER", 0));
		Activity choose = open(chooser.intent);
		AdapterView<?> riders = (AdapterView<?>) choose.findViewById(R.id.listview);
		waitFor(() -> riders.getAdapter().getCount() > 0, 10);
		assertEquals(4, riders.getAdapter().getCount());
		// Clicks all four; the fourth click is refused with a toast and its box stays unchecked.
		for (int i = 0; i < 4; i++) {
			checkBox(riders, i).performClick();
		}
		assertEquals("超过限制人数", toast());
		assertFalse(checkBox(riders, 3).isChecked());
		assertEquals("已选择3位乘车人，最多3人", text(choose, R.id.tv_already_person_most));
	}

	@Test
	public void theRequestFormOpensAlsoWhenTheListCameWithoutATip() throws Exception {
		// Drops the list's tip text so the add button is tested on a reply that lacks it.
		StandIns.api().store.object("presell").remove("remind");
		Activity home = home();
		home.findViewById(R.id.btn_add).performClick();
		assertEquals(RobFillTicketActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTimeWindowWithoutBusesIsRefused() throws Exception {
		Activity fill = open(RobFillTicketActivity.class);
		loadStations(fill);
		choosePassengers(fill, 0);
		fill.findViewById(R.id.ll_start_time).performClick();
		Dialog times = ShadowDialog.getLatestDialog();
		RangeSeekbar bar = (RangeSeekbar) times.findViewById(R.id.seekbar);
		// Until it is laid out the bar has zero width. A 1000-px layout lets x = 999 reach its
		// right end and x = 0 its left.
		bar.layout(0, 0, 1000, 100);
		drag(bar, 999, 0); // the later end onto 6:00
		times.findViewById(R.id.confirm_time).performClick();
		assertEquals("5:00--6:00", text(fill, R.id.tv_time));
		// No shift leaves in the 5:00-6:00 window, which is what makes the submit below fail.
		assertEquals("0班", text(fill, R.id.tv_banci));
		// Counting orders before the submit lets the last assertion prove that the refusal stored
		// nothing.
		int orders = StandIns.api().store.array("orders").size();
		fill.findViewById(R.id.tv_submit).performClick();
		Screens.settle(Duration.ofSeconds(1));
		assertEquals("该时间段没有班次，请重新选择时间", toast());
		assertEquals(orders, StandIns.api().store.array("orders").size());
	}

	@Test
	public void theCalendarOffersTheDaysOfTheBookingWindow() throws Exception {
		Activity fill = open(RobFillTicketActivity.class);
		fill.findViewById(R.id.ll_start_date).performClick();
		IntentForResult pick = shadowOf(fill).getNextStartedActivityForResult();
		assertEquals("3", pick.intent.getStringExtra("flag"));
		Activity calendar = open(pick.intent);
		int days = AppPrefs.getInstance().getBookDays();
		// Yesterday has no enabled cell, and neither has any day past the window. The window runs
		// from day 0 to days - 1.
		assertFalse(cell(calendar, -1) != null && cell(calendar, -1).isEnabled());
		assertTrue(cell(calendar, 0).isEnabled());
		assertTrue(cell(calendar, days - 1).isEnabled());
		assertFalse(cell(calendar, days) != null && cell(calendar, days).isEnabled());
	}

	@Test
	public void aPaidRequestGetsItsTicketOnceABusOfItsWindowHasSeats() throws Exception {
		// The first route's eighth departure; per the comment below it is the 19:00 bus, which
		// falls inside the waiting request's window.
		JsonObject sevenPm = StandIns.api().store.object("routes").getAsJsonArray("routes").get(0).getAsJsonObject()
				.getAsJsonArray("departures").get(7).getAsJsonObject();
		sevenPm.addProperty("presold", 40); // 5 seats come free on the 19:00 bus
		Activity home = home();
		AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.lv_rob_list);
		// A filled request's row has one more text than the others, the bus time, which makes
		// seven instead of six.
		assertEquals(Arrays.asList("江城", "-", "河州", day(2, "MM月dd日"), "19:00", "抢票成功", "查看"), row(list, 1));
		JsonObject order = request(WAITING);
		assertEquals("4", order.get("orderState").getAsString()); // now an ordinary paid order of that bus
		assertEquals("SD1900", order.get("shiftNum").getAsString());
		// The first passenger of the filled request is given seat 1.
		assertEquals("1", order.getAsJsonArray("detailList").get(0).getAsJsonObject().get("seatNO").getAsString());
		Activity ticket = detail(tap(home, list, 1)); // its detail is the order's, which can be refunded
		assertEquals("江城汽车站", text(ticket, R.id.tv_start_station));
		assertEquals(View.VISIBLE, ticket.findViewById(R.id.tv_tuipiao).getVisibility());
	}

	// ---------------------------------------------------------------- helpers

	private Activity open(Class<? extends Activity> type) {
		// The component is set by package and class name, so no Context is needed to build the
		// intent.
		return open(new Intent().setClassName("com.rm.bus100", type.getName()));
	}

	private Activity open(Intent intent) {
		try {
			// Lets the opened screen run for 1.5 s. A missing class becomes an AssertionError, so
			// callers need not declare the checked exception.
			return Screens.open(intent, Duration.ofMillis(1500));
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the presell home and lets the member's requests load. */
	private Activity home() {
		Activity home = open(RobTicketHomeActivity.class);
		AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.lv_rob_list);
		// Returns after 10 s even if no rows loaded; the caller's own assertions then report the
		// failure.
		waitFor(() -> list.getAdapter().getCount() > 0, 10);
		return home;
	}

	/** Opens an order's detail and lets it load. */
	private Activity detail(Intent intent) {
		Activity detail = open(intent);
		// The detail's container is shown only once its data has loaded, so it serves as the load
		// signal.
		waitFor(() -> detail.findViewById(R.id.rl_container).getVisibility() == View.VISIBLE, 10);
		return detail;
	}

	/** Taps the stations row: the stations of the line load, all chosen. */
	private static void loadStations(Activity fill) {
		fill.findViewById(R.id.ll_station).performClick();
		// The shift count stays empty until the stations have loaded, so any text at all means
		// loading is done.
		waitFor(() -> text(fill, R.id.tv_banci).length() > 0, 10);
	}

	/** Chooses the member's passengers at the given rows in the passenger screen and returns. */
	private void choosePassengers(Activity fill, int... rows) {
		fill.findViewById(R.id.ll_rider).performClick();
		IntentForResult chooser = shadowOf(fill).getNextStartedActivityForResult();
		Activity choose = open(chooser.intent);
		AdapterView<?> riders = (AdapterView<?>) choose.findViewById(R.id.listview);
		waitFor(() -> riders.getAdapter().getCount() > 0, 10);
		for (int row : rows) {
			checkBox(riders, row).performClick();
		}
		choose.findViewById(R.id.btn_ok).performClick();
		// Passes the chooser's result back to the form by hand, as with the calendar above.
		shadowOf(fill).receiveResult(chooser.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
	}

	private static CheckBox checkBox(AdapterView<?> list, int row) {
		// Reads the checkbox from a freshly inflated row; this relies on the adapter wiring its
		// click handler in getView.
		return (CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.checkbox);
	}

	/** The screen of the given type that an activity starts, waiting for it (at most 10 s). */
	private static Intent started(Activity from, Class<? extends Activity> type) {
		// 40 rounds of 250 ms make the 10 s limit. The inner loop drains every started intent and
		// discards those of other types.
		for (int i = 0; i < 40; i++) {
			for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null;) {
				if (type.getName().equals(next.getComponent().getClassName())) {
					return next;
				}
			}
			Screens.settle(Duration.ofMillis(250));
		}
		throw new AssertionError(from.getClass().getSimpleName() + " started no " + type.getSimpleName());
	}

	/** Lets the screens run until the condition holds, at most the given seconds. */
	private static void waitFor(java.util.function.BooleanSupplier condition, int seconds) {
		// Settles four times per second until the condition holds. On timeout it returns quietly,
		// and the next assertion fails instead.
		for (int i = 0; i < seconds * 4 && !condition.getAsBoolean(); i++) {
			Screens.settle(Duration.ofMillis(250));
		}
	}

	/** Drags a seek bar's cursor from one x to another. */
	private static void drag(View bar, float from, float to) {
		long t = SystemClock.uptimeMillis();
		// Each step is {action, x}. DOWN at `from` grabs the cursor nearest that x, and MOVE and
		// UP at `to` drop it there.
		for (float[] step : new float[][] { { MotionEvent.ACTION_DOWN, from }, { MotionEvent.ACTION_MOVE, to }, { MotionEvent.ACTION_UP, to } }) {
			// All three events share one down and event time, with y fixed at 10 and no meta
			// state.
			MotionEvent event = MotionEvent.obtain(t, t, (int) step[0], step[1], 10, 0);
			bar.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Taps a list's row and answers the screen that started, or null. */
	private static Intent tap(Activity activity, AdapterView<?> list, int position) {
		// Passes a freshly inflated row as the clicked view, settles 300 ms, then takes the next
		// started intent. Taking it removes it from the queue, so each start can be read only
		// once.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Screens.settle(Duration.ofMillis(300));
		return shadowOf(activity).getNextStartedActivity();
	}

	private static List<String> row(AdapterView<?> list, int position) {
		// The row's texts in view order, read through Screens.texts.
		return Screens.texts(list.getAdapter().getView(position, null, list));
	}

	private static List<String> cells(AdapterView<?> grid) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = (ListAdapter) grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each cell's label is the tv_name TextView; the filler cells have an empty one.
			out.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.tv_name)).getText().toString());
		}
		return out;
	}

	/** The calendar's enabled-or-not cell of the day days from today, or null when it has none. */
	private static View cell(Activity calendar, int days) {
		// Finds the cell through SearchScreens' helpers: the day offset is turned into a date,
		// then into that date's cell.
		return SearchScreens.dayCell(calendar, SearchScreens.daysFromToday(days));
	}

	private static JsonObject friend(String mfId, String name, String certNo) {
		JsonObject f = new JsonObject();
		f.addProperty("mId", MEMBER);
		f.addProperty("mfId", mfId);
		f.addProperty("mfName", name);
		f.addProperty("mfMobile", "");
		f.addProperty("mfCertType", "1");
		f.addProperty("mfCertNo", certNo);
		f.addProperty("mfType", "0");
		return f;
	}

	/**
	 * A linear search of the orders array. It assumes every order has an orderId, and fails the
	 * test when none matches.
	 */
	private static JsonObject request(String orderId) {
		for (JsonElement e : StandIns.api().store.array("orders")) {
			if (orderId.equals(e.getAsJsonObject().get("orderId").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("no request " + orderId);
	}

	private static String day(int days, String pattern) {
		// Uses the default time zone and locale, as the screens being checked do.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return new java.text.SimpleDateFormat(pattern).format(day.getTime());
	}

	/** The text of the latest toast (the app's toasts have their own view, ToastUtils). */
	private static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Returns null when no toast has been shown yet. The text is read from the toast's own
		// view through R.id.text.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Fails with a ClassCastException if the id is not a TextView, or a NullPointerException
		// if the screen lacks it.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
