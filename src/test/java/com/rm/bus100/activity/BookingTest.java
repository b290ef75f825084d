/*
 * Drives booking end to end through the app's screens: the shift list, the order page with its
 * passengers, ticket types and coupons, the submit, and the cashier that follows. Each test signs
 * in a member through AppPrefs and reaches tomorrow's 江城 to 河州 order page with orderPage, then
 * taps through screens. Where a screen was started for a result, its result is handed back with
 * receiveResult. Effects are checked in the store: new orders, their state and price in cents, and
 * seats left on the shift from Timetable.
 */
package com.rm.bus100.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrefen.paysdk.activity.PayHomeActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rm.bus100.R;
import com.rm.bus100.app.AppConfig;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.BusShiftInfo;

import host.Screens;

import java.time.Duration;
import java.util.Calendar;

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
import standin.Store;
import standin.Timetable;

/** Booking a shift: the order page, its passengers and coupon, submitting and the cashier (stubs/data). */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	/** M0001 (members.json) is signed in; passengers F0001 张三 and F0002 李梅 (friends.json). */
	@Before
	public void signedInWithFreshData() throws Exception {
		// Reload drops orders made by earlier tests, and clearing AppConfig.cache keeps one test's
		// cached answers out of the next.
		StandIns.api().store.reload();
		AppConfig.cache.clear();
		AppPrefs.getInstance().setMId("M0001");
		AppPrefs.getInstance().setUserPhone("13800000001");
		AppPrefs.getInstance().setProName("张三");
	}

	@After
	public void closeScreens() {
		// Screens are closed before signing out, so none of them are still running when the member
		// id is emptied.
		Screens.closeAll();
		AppPrefs.getInstance().setMId(""); // signed out again for the next test class
	}

	@Test
	public void twoPassengersWithACouponAreBookedAndTheCashierOpensForTheOrder() throws Exception {
		// Shift ids join line, the date without dashes, the departure time and a suffix, in the
		// form L001-yyyyMMdd-0930-E01.
		String shiftId = "L001-" + tomorrow().replace("-", "") + "-0930-E01";
		// Seats are read before booking so the two tickets can be checked as a drop of exactly 2.
		int seatsBefore = Timetable.leftSeats(store(), shiftId);
		Activity inquiry = orderPage("09:30");
		assertEquals("河州", text(inquiry, R.id.tv_destination_city));
		assertEquals("88.00", text(inquiry, R.id.tv_unit_price));
		assertEquals("  -¥10.00", text(inquiry, R.id.tv_discount)); // D0001, the largest usable coupon

		addPassengers(inquiry, 0, 1); // 张三, 李梅
		ListView rows = (ListView) inquiry.findViewById(R.id.lv_contact);
		assertEquals(2, rows.getAdapter().getCount());
		// The row is found by name instead of being assumed to be row 1.
		int child = rowOf(rows, "李梅");
		// A row built by getView carries its own click handlers, so clicking its arrow opens the
		// ticket-type dialog.
		rows.getAdapter().getView(child, null, rows).findViewById(R.id.ll_ticket_arrow_down_center).performClick();
		pick(ShadowDialog.getLatestDialog(), R.id.lv_ticket, 1); // 儿童票
		assertEquals("122.00", text(inquiry, R.id.tv_total_price)); // 88 + 44 - 10

		tap(inquiry.findViewById(R.id.ll_discount_container));
		// The coupon list was started for a result, and its intent is kept so the result can be
		// handed back below.
		IntentForResult coupons = shadowOf(inquiry).getNextStartedActivityForResult();
		Activity list = open(coupons.intent);
		ListView couponRows = (ListView) list.findViewById(R.id.lv_discount);
		assertEquals(2, couponRows.getAdapter().getCount()); // D0003 is out of date
		couponRows.performItemClick(null, 1, 1); // D0002, 5 yuan off from 江城
		// Robolectric delivers no result between activities, so the coupon screen's result code
		// and intent are passed to the order page through receiveResult.
		shadowOf(inquiry).receiveResult(coupons.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		// 127.00 = 88 + 44 - 5, the 5-yuan coupon now in place of the 10-yuan one.
		assertEquals("127.00", text(inquiry, R.id.tv_total_price));

		tap(inquiry.findViewById(R.id.tv_submit));
		// Two seconds let the booking request answer and the cashier intent be started.
		Screens.settle(Duration.ofSeconds(2));
		Intent cashier = shadowOf(inquiry).getNextStartedActivity();
		assertEquals(PayHomeActivity.class.getName(), cashier.getComponent().getClassName());
		JsonObject order = lastOrder();
		// The extra that holds the order id is found by its value, so the check does not depend on
		// the extra's name.
		assertEquals(order.get("orderId").getAsString(), cashier.getExtras().getString(firstStringKey(cashier, order)));
		assertEquals("0", order.get("orderState").getAsString());
		// totPrice is in cents: 13200 is 132.00, the two tickets before the coupon (88 + 44).
		assertEquals("13200", order.get("totPrice").getAsString());
		// One seat is taken for each passenger, child and adult alike.
		assertEquals(seatsBefore - 2, Timetable.leftSeats(store(), shiftId));
		assertTrue(cashier.getExtras().toString().contains("D0002")); // the coupon goes to the cashier

		// The cashier takes the coupon off as the order page did, and the ICBC card's promotion (2 yuan).
		Activity pay = open(cashier);
		// The bottom total is only filled in once the cashier's first request has answered, so the
		// test waits for text to appear.
		Screens.until(() -> text(pay, com.garrefen.paysdk.R.id.bottommoney).length() > 0); // S030 over TLS
		assertTrue(Screens.texts(pay.getWindow().getDecorView()).toString(),
				Screens.texts(pay.getWindow().getDecorView()).contains("-¥5.00"));
		// 125.00 = 132.00 - 5 for the coupon - 2 for the card promotion.
		assertEquals("¥125.00", text(pay, com.garrefen.paysdk.R.id.bottommoney));
	}

	@Test
	public void aChildTicketStaysAChildTicketWhenTheFirstPassengerIsRemoved() throws Exception {
		Activity inquiry = orderPage("09:30");
		addPassengers(inquiry, 0, 1); // 张三, 李梅
		ListView rows = (ListView) inquiry.findViewById(R.id.lv_contact);
		// 张三 is row 0, so deleting row 0 below removes 张三 and leaves 李梅.
		assertEquals(0, rowOf(rows, "张三"));
		rows.getAdapter().getView(rowOf(rows, "李梅"), null, rows).findViewById(R.id.ll_ticket_arrow_down_center).performClick();
		pick(ShadowDialog.getLatestDialog(), R.id.lv_ticket, 1); // 儿童票
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_delete).performClick();
		// No rows are given, so nothing new is picked and the chooser is simply confirmed.
		addPassengers(inquiry); // the chooser hands back 李梅, whose price is filled in again
		assertEquals(1, rows.getAdapter().getCount());
		// The remaining row must still show the child type after its price is filled in again.
		assertTrue(Screens.texts(rows.getAdapter().getView(0, null, rows)).toString(),
				Screens.texts(rows.getAdapter().getView(0, null, rows)).contains("儿童票"));
	}

	@Test
	public void anotherTimeCanBeChosenButSubmittingWithoutAPassengerIsRefused() throws Exception {
		// Orders are counted first, so the refused submit can be shown to have added none.
		int orders = store().array("orders").size();
		Activity inquiry = orderPage("11:00");
		tap(inquiry.findViewById(R.id.fl_time_kuang)); // another time: the day's shifts again
		Screens.settle(Duration.ofSeconds(2));
		Dialog times = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) times.findViewById(R.id.gv_times);
		// Each cell showing 15:00 is clicked; confirm_time then applies the chosen time to the
		// page.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (Screens.texts(cell).contains("15:00")) {
				cell.findViewById(R.id.tv_change_time).performClick();
			}
		}
		times.findViewById(R.id.confirm_time).performClick();
		Screens.settle(Duration.ofSeconds(2));
		assertEquals("15:00", text(inquiry, R.id.tv_time));
		tap(inquiry.findViewById(R.id.tv_submit));
		Screens.settle(Duration.ofSeconds(1));
		// The refusal is checked both by the toast and by the order count staying the same.
		assertEquals("请至少添加一位乘车人", toast());
		assertEquals(orders, store().array("orders").size());
	}

	@Test
	public void anUnpaidOrderIsOfferedForCancellingWhenBookingAgain() throws Exception {
		// This test uses the 15:00 shift, so its seat count is separate from the 09:30 shift the
		// other tests book.
		String shiftId = "L001-" + tomorrow().replace("-", "") + "-1500-E01";
		int seatsBefore = Timetable.leftSeats(store(), shiftId);
		Activity first = orderPage("15:00");
		addPassengers(first, 0);
		tap(first.findViewById(R.id.tv_submit));
		Screens.settle(Duration.ofSeconds(2));
		// lastOrder is the entry at the end of the orders array, so it is the order the first
		// submit just made.
		JsonObject unpaid = lastOrder();
		assertEquals(seatsBefore - 1, Timetable.leftSeats(store(), shiftId));

		Activity again = orderPage("15:00");
		addPassengers(again, 1);
		tap(again.findViewById(R.id.tv_submit));
		Screens.settle(Duration.ofSeconds(2));
		Dialog hasOrder = ShadowDialog.getLatestDialog();
		hasOrder.findViewById(R.id.btn_all).performClick(); // cancel the unpaid order
		Screens.settle(Duration.ofSeconds(2));
		// Cancelling sets the order to 5 and gives its seat back, so the count returns to its
		// value before the first booking.
		assertEquals("5", unpaid.get("orderState").getAsString());
		assertEquals(seatsBefore, Timetable.leftSeats(store(), shiftId));
	}

	@Test
	public void aMemberWithoutAProfileCompletesItAndBooksOneTicketForThemselves() throws Exception {
		AppPrefs.getInstance().setMId("M0002"); // no name or ID number yet (members.json)
		AppPrefs.getInstance().setUserPhone("13900000002");
		AppPrefs.getInstance().setProName("");
		// An empty name and ID number are what send this booking through the profile form below.
		AppPrefs.getInstance().setCertNo("");
		String shiftId = "L001-" + tomorrow().replace("-", "") + "-1100-E01";
		BusShiftActivity shifts = (BusShiftActivity) open(new Intent().setClassName("com.rm.bus100", BusShiftActivity.class.getName())
				.putExtra("cityId", "C001").putExtra("cityName", "江城").putExtra("portName", "河州").putExtra("sendDate", tomorrow()));
		// onShiftDetail is called directly with the shift parsed from the timetable, as if its row
		// had been picked in the list.
		shifts.onShiftDetail(null, new Gson().fromJson(Timetable.shift(store(), shiftId), BusShiftInfo.class));
		Screens.settle(Duration.ofSeconds(2));
		Activity coupons = open(shadowOf(shifts).getNextStartedActivity()); // D0004 could be used
		// Choosing no coupon moves on, and for this member the next screen is the profile form.
		coupons.findViewById(R.id.ll_unuse_container).performClick();
		Activity profile = open(shadowOf(coupons).getNextStartedActivity());
		assertEquals("完善个人资料", text(profile, R.id.tv_head_title));
		profile.findViewById(R.id.et_userName_lzc).performClick();
		((EditText) profile.findViewById(R.id.et_userName_lzc)).setText("王五");
		((EditText) profile.findViewById(R.id.et_userIdentity)).setText("110101198803120043");
		// Saving the profile also places the order, so the cashier is the next screen the profile
		// starts.
		profile.findViewById(R.id.tv_save).performClick();
		Screens.settle(Duration.ofSeconds(2));
		Intent cashier = shadowOf(profile).getNextStartedActivity();
		assertEquals(PayHomeActivity.class.getName(), cashier.getComponent().getClassName());
		JsonObject order = lastOrder();
		assertEquals("M0002", order.get("mId").getAsString());
		JsonObject ticket = order.getAsJsonArray("detailList").get(0).getAsJsonObject();
		assertEquals("王五", ticket.get("tckName").getAsString());
		assertEquals("全票", ticket.get("tckType").getAsString());
		// 8800 cents is one full ticket at 88.00, with no coupon taken off.
		assertEquals("8800", order.get("totPrice").getAsString());
	}

	// ------------------------------------------------------------------ helpers

	/** The order page of tomorrow's shift 江城→河州 leaving at time, reached from the shift list. */
	private Activity orderPage(String time) throws Exception {
		// The extras give the city id, both names and the date, which the shift list loads its
		// rows from when opened.
		Intent search = new Intent().setClassName("com.rm.bus100", BusShiftActivity.class.getName())
				.putExtra("cityId", "C001").putExtra("cityName", "江城").putExtra("portName", "河州")
				.putExtra("sendDate", tomorrow());
		Activity shifts = open(search);
		ListView list = (ListView) shifts.findViewById(R.id.lv_train);
		// The row for the departure time is found by its text, and clicking the row view uses the
		// row's own click handler.
		list.getAdapter().getView(rowOf(list, time), null, list).performClick();
		Screens.settle(Duration.ofSeconds(2));
		// The order page starts only after the shift request answers, hence the settle before the
		// intent is read.
		Intent next = shadowOf(shifts).getNextStartedActivity();
		assertEquals(OrderInquiryActivity.class.getName(), next.getComponent().getClassName());
		return open(next);
	}

	/** Chooses saved passengers (rows of the passenger list) for the order page. */
	private void addPassengers(Activity inquiry, int... rows) throws Exception {
		tap(inquiry.findViewById(R.id.rl_add_ride));
		IntentForResult choose = shadowOf(inquiry).getNextStartedActivityForResult();
		Activity contacts = open(choose.intent);
		ListView list = (ListView) contacts.findViewById(R.id.listview);
		for (int row : rows) {
			// Each given row is clicked once; with no rows the chooser is confirmed as it stands.
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		}
		contacts.findViewById(R.id.btn_ok).performClick();
		// The chooser's result is passed to the order page by hand, since Robolectric delivers
		// none between activities.
		shadowOf(inquiry).receiveResult(choose.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		Screens.settle(Duration.ofSeconds(1));
	}

	/** A tap on the order page, which ignores a tap that follows another within a second. */
	private static void tap(View view) throws InterruptedException {
		// 1100 ms is just past the one-second window, so every tap counts, at the cost of over a
		// second per tap.
		Thread.sleep(1100);
		view.performClick();
	}

	/** Opens the screen the intent names as Android would, and lets its first requests finish. */
	private Activity open(Intent intent) throws Exception {
		return Screens.open(intent, Duration.ofSeconds(2));
	}

	private static void pick(Dialog dialog, int listId, int position) {
		ListView list = (ListView) dialog.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Half a second lets the choice made in the dialog update the page's prices.
		Screens.settle(Duration.ofMillis(500));
	}

	/** The position of the first row of a list that shows the text. */
	static int rowOf(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		// Rows are built one at a time with getView and searched for the text; the first match
		// wins, so a duplicate text returns the lower position.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (Screens.texts(adapter.getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** The cashier's extra that holds the order id. */
	private static String firstStringKey(Intent cashier, JsonObject order) {
		for (String key : cashier.getExtras().keySet()) {
			// Every extra is compared with the order id as a string; an extra of any other type
			// never equals it and is passed over.
			if (order.get("orderId").getAsString().equals(cashier.getExtras().get(key))) {
				return key;
			}
		}
		throw new AssertionError("the cashier got no order id: " + cashier.getExtras());
	}

	/** The text of the latest toast (ToastUtils shows it in its own view). */
	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Store store() {
		return StandIns.api().store;
	}

	static JsonObject lastOrder() {
		// The newest order is the last element of the array; an empty orders array would fail on
		// index -1.
		return store().array("orders").get(store().array("orders").size() - 1).getAsJsonObject();
	}

	static String tomorrow() {
		Calendar day = Calendar.getInstance();
		// Adding a day also rolls over month and year ends.
		day.add(Calendar.DAY_OF_MONTH, 1);
		// %tF writes yyyy-MM-dd, the form sendDate takes; the shift ids use the same date with its
		// dashes removed.
		return String.format("%tF", day);
	}
}
