/*
 * Checks a signed-in member's orders and trips under Robolectric: each test writes its orders
 * straight into the StandIns store, then opens the order list, order detail, home screen or order
 * query and checks what they show and what refunds, changes, cancels and deletes store. paidOrder
 * books an order with OrderServices.book for a shift named by shiftId and then makes it paid with
 * markPaid. The store's fixedNow is cleared before and after each test; the refund test moves it
 * past departure, and the today test pins it to the morning. A few helpers come from BookingTest
 * (toast, rowOf).
 */
package com.rm.bus100.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrefen.paysdk.activity.PayHomeActivity;
import com.google.gson.JsonObject;
import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.fragment.MyTravelFragment;
import com.umeng.socialize.controller.UMSocialService;

import host.Screens;

import java.security.SecureRandom;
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
import org.robolectric.shadows.ShadowDialog;

import standin.OrderServices;
import standin.SmsLog;
import standin.StandIns;
import standin.Store;
import standin.Timetable;

/** Trips and orders of a member against the stand-in's orders (stubs/data/orders.json, orderrules.json). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * Passenger objects as book() expects them inside a JSON array; paidOrder joins them.
	 */
	private static final String ZHANG = "{\"tckName\":\"张三\",\"certType\":\"1\",\"certNO\":\"110101199001011237\",\"tckType\":\"全票\"}";
	private static final String LI = "{\"tckName\":\"李梅\",\"certType\":\"1\",\"certNO\":\"310104198506150023\",\"tckType\":\"全票\"}";

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Before
	public void signedInWithFreshData() throws Exception {
		// Cleared before the reload, since two tests pin the store's clock to a chosen instant.
		store().fixedNow = 0;
		store().reload();
		// Signs in as M0001 with phone and name set directly, without a sign-in screen.
		AppPrefs.getInstance().setMId("M0001");
		AppPrefs.getInstance().setUserPhone("13800000001");
		AppPrefs.getInstance().setProName("张三");
	}

	@After
	public void closeScreens() {
		Screens.closeAll();
		AppPrefs.getInstance().setMId(""); // signed out again for the next test class
		// Cleared again so a pinned time does not reach later tests.
		store().fixedNow = 0;
	}

	@Test
	public void theOrderListFiltersByStateAndAnUnpaidOrderIsCancelledThenDeleted() throws Exception {
		// A paid order three days out at 09:30, and an unpaid one for 11:00 on the same day that
		// is never marked paid.
		String paid = paidOrder(3, "09:30", ZHANG);
		String unpaid = OrderServices.book(store(), "M0001", shiftId(3, "11:00"), "[" + LI + "]");
		Activity list = open(new Intent().setClassName("com.rm.bus100", MyOrderActivity.class.getName()));
		ListView orders = (ListView) list.findViewById(R.id.content_view);
		assertEquals(2, orders.getAdapter().getCount());
		View unpaidRow = orders.getAdapter().getView(0, null, orders); // newest first
		assertTrue(Screens.texts(unpaidRow).contains("等待支付"));
		// An unpaid row offers cancel and pay, and hides refund and change.
		assertEquals(View.VISIBLE, unpaidRow.findViewById(R.id.rl_cancel_pay_container).getVisibility());
		assertEquals(View.GONE, unpaidRow.findViewById(R.id.rl_tuipiao_change_container).getVisibility());
		View paidRow = orders.getAdapter().getView(1, null, orders);
		assertTrue(Screens.texts(paidRow).contains("购票成功"));
		assertEquals(View.VISIBLE, paidRow.findViewById(R.id.tv_btn_refund).getVisibility());
		assertEquals(View.VISIBLE, paidRow.findViewById(R.id.tv_btn_change).getVisibility());

		// Tapping the title opens the filter list.
		list.findViewById(R.id.tv_head_title).performClick();
		ListView filters = (ListView) list.findViewById(R.id.nsl_shaixuan);
		// The two state labels end in a space as the screen shows them.
		assertEquals(Arrays.asList("全部", "待支付 ", "购票成功 "), rows(filters));
		// Position 2 keeps only paid orders, so the single row left is the paid one.
		filters.performItemClick(null, 2, 2);
		assertEquals(1, orders.getAdapter().getCount());
		assertTrue(Screens.texts(orders.getAdapter().getView(0, null, orders)).contains(String.format("订单号：%s", paid)));

		// Back to all orders, so row 0 is the unpaid order again.
		filters.performItemClick(null, 0, 0);
		orders.getAdapter().getView(0, null, orders).findViewById(R.id.tv_btn_pay).performClick(); // pays from the detail
		Intent payAgain = shadowOf(list).getNextStartedActivity();
		assertEquals(TravelDetailActivity.class.getName(), payAgain.getComponent().getClassName());
		Activity unpaidDetail = open(payAgain);
		unpaidDetail.findViewById(R.id.tv_pay).performClick();
		assertEquals(PayHomeActivity.class.getName(), shadowOf(unpaidDetail).getNextStartedActivity().getComponent().getClassName());

		// Cancels row 0 through the dialog's btn_all button; the settle lets the cancel request
		// reach the store.
		orders.getAdapter().getView(0, null, orders).findViewById(R.id.tv_btn_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_all).performClick();
		Screens.settle(Duration.ofSeconds(2));
		assertEquals(OrderServices.CANCELLED, order(unpaid).get("orderState").getAsString());
		View cancelledRow = orders.getAdapter().getView(0, unpaidRow, orders); // the row reused for it
		assertTrue(Screens.texts(cancelledRow).contains(String.format("订单号：%s", unpaid)));
		assertFalse(Screens.texts(cancelledRow).contains("等待支付"));
		assertEquals(View.GONE, cancelledRow.findViewById(R.id.rl_cancel_pay_container).getVisibility());

		// The long-press listener is called directly with a null view; after the delete is
		// confirmed the store flags the order deleted and the list drops to one row.
		orders.getOnItemLongClickListener().onItemLongClick(orders, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		Screens.settle(Duration.ofSeconds(2));
		assertTrue(order(unpaid).get("deleted").getAsBoolean());
		assertEquals(1, orders.getAdapter().getCount());
	}

	@Test
	public void theDetailShowsATicketCodePerPassengerAndRefundsOneForItsFee() throws Exception {
		// Two passengers, so the detail should show two tickets.
		String id = paidOrder(3, "09:30", ZHANG, LI);
		Activity detail = detail(id);
		assertEquals("订单详情", text(detail, R.id.tv_head_title));
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_pager);
		// One pager page per passenger.
		assertEquals(2, pager.getAdapter().getCount());
		View ticket = pager.getChildAt(0);
		assertEquals(View.VISIBLE, ticket.findViewById(R.id.ll_has_bar_contianer).getVisibility());
		// The ticket code is drawn as a bitmap.
		assertTrue(((ImageView) ticket.findViewById(R.id.iv_bar)).getDrawable() instanceof BitmapDrawable);
		// Tapping the code opens it enlarged in a dialog, which is dismissed before the next
		// dialog appears.
		ticket.findViewById(R.id.iv_bar).performClick();
		Dialog code = ShadowDialog.getLatestDialog();
		assertNotNull(((ImageView) code.findViewById(R.id.iv_bar)).getDrawable());
		code.dismiss();
		detail.findViewById(R.id.iv_watch).performClick();
		// The revealed password is the one markPaid stored.
		assertEquals(order(id).get("ticketPassword").getAsString(), text(detail, R.id.tv_ticket_pwd));

		// Registers the package as installed so the share offers that target.
		shadowOf(detail.getPackageManager()).installPackage(weChat());
		detail.findViewById(R.id.iv_head_right).performClick();
		Screens.settle(Duration.ofSeconds(2));
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx_friend).performClick();
		// The most recent post recorded by UMSocialService.
		UMSocialService.Post shared = UMSocialService.POSTS.get(UMSocialService.POSTS.size() - 1);
		assertEquals("汽车票出行", shared.content.getTitle()); // properties.json loadShareProperties
		assertEquals("http://app.ticketing.example/share/index.html", shared.content.getTargetUrl());

		detail.findViewById(R.id.tv_tuipiao).performClick();
		Dialog refund = ShadowDialog.getLatestDialog();
		check(refund, 1); // 李梅, more than a day before the bus leaves: 5%
		// With a 5% fee, 4.40 implies an 88.00 fare for this ticket.
		assertEquals("4.40", ((TextView) refund.findViewById(R.id.tv_tuipiaoshouxufei)).getText().toString());
		refund.findViewById(R.id.confirm_time).performClick();
		Screens.settle(Duration.ofSeconds(2));
		JsonObject refunded = ticket(id, 1);
		assertEquals(OrderServices.REFUNDED, refunded.get("statusNew").getAsString());
		// The store keeps the fee in hundredths: 4.40 is 440.
		assertEquals("440", refunded.get("refundFee").getAsString());
		// Only the ticked ticket is refunded; the other stays valid, and the detail screen closes.
		assertEquals(OrderServices.VALID, ticket(id, 0).get("statusNew").getAsString());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aRefundIsRefusedOnceTheBusHasLeft() throws Exception {
		String id = paidOrder(3, "09:30", ZHANG);
		Activity detail = detail(id);
		detail.findViewById(R.id.tv_tuipiao).performClick();
		Dialog refund = ShadowDialog.getLatestDialog();
		check(refund, 0);
		// The clock moves to one minute after departure only after the dialog is open, so the
		// refusal comes from the check made when the refund is confirmed.
		store().fixedNow = OrderServices.departure(order(id), null) + 60000;
		refund.findViewById(R.id.confirm_time).performClick();
		Screens.settle(Duration.ofSeconds(2));
		assertEquals("车票张三不能退票", BookingTest.toast());
		assertEquals(OrderServices.VALID, ticket(id, 0).get("statusNew").getAsString());
	}

	@Test
	public void aTicketIsChangedToAnotherShiftOfTheSameRoute() throws Exception {
		String id = paidOrder(3, "09:30", ZHANG);
		// Seats of the 11:00 shift before the change, so the check at 750 can confirm that one was
		// taken.
		int before = Timetable.leftSeats(store(), shiftId(3, "11:00"));
		Activity detail = detail(id);
		detail.findViewById(R.id.tv_gaiqian).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		check(choose, 0);
		choose.findViewById(R.id.confirm_time).performClick();
		Activity shifts = open(shadowOf(detail).getNextStartedActivity());
		ListView list = (ListView) shifts.findViewById(R.id.lv_train);
		// -1 means rowOf found no row, so the ticket's own 09:30 shift is not offered.
		assertEquals(-1, indexOf(list, "09:30")); // not its own shift
		// The 11:00 row is built and tapped, which opens the confirm dialog.
		list.getAdapter().getView(BookingTest.rowOf(list, "11:00"), null, list).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_changeshift).performClick();
		Screens.settle(Duration.ofSeconds(2));
		JsonObject changed = ticket(id, 0);
		assertEquals(OrderServices.CHANGED, changed.get("statusNew").getAsString());
		assertEquals("11:00", changed.getAsJsonObject("orderChangeTicket").get("sendTime").getAsString());
		assertEquals(before - 1, Timetable.leftSeats(store(), shiftId(3, "11:00")));
		assertTrue(shifts.isFinishing());
	}

	@Test
	public void todaysTripsShowOverTheHomeScreen() throws Exception {
		// Pins the store's clock to 06:00 of the current date, ahead of the 09:30 shift of day 0.
		Calendar morning = Calendar.getInstance();
		morning.set(Calendar.HOUR_OF_DAY, 6);
		morning.set(Calendar.MINUTE, 0);
		store().fixedNow = morning.getTimeInMillis();
		paidOrder(0, "09:30", ZHANG, LI);
		paidOrder(2, "09:30", ZHANG); // not today
		// Settles before the main screen opens, as the existing note says.
		Screens.settle(Duration.ofSeconds(2)); // the start-up settings arrive while the splash shows
		Activity main = open(new Intent().setClassName("com.rm.bus100", MainActivity.class.getName()));
		assertEquals(View.VISIBLE, main.findViewById(R.id.fl_today_travel_container).getVisibility());
		// %tm-%<td prints the pinned day's month and day with two digits each, e.g. March 5 gives
		// "(03-05)".
		assertEquals(String.format("(%tm-%<td)", morning), text(main, R.id.tv_date));
		ViewPager tickets = (ViewPager) main.findViewById(R.id.vp_pager);
		// Two passengers give two pages; the order two days out is not counted.
		assertEquals(2, tickets.getAdapter().getCount());
	}

	@Test
	public void theTripsTabListsPaidTripsRefreshesAndShowsTheirStation() throws Exception {
		paidOrder(1, "09:30", ZHANG);
		Screens.settle(Duration.ofSeconds(2));
		Activity main = open(new Intent().setClassName("com.rm.bus100", MainActivity.class.getName()));
		// The brand tab shows the trips list.
		main.findViewById(R.id.ll_brand).performClick();
		Screens.settle(Duration.ofSeconds(2));
		View trips = tripsFragment(main).getView();
		ListView list = (ListView) trips.findViewById(R.id.content_view);
		assertEquals(1, list.getAdapter().getCount());

		// The new trip appears only after a pull to refresh.
		paidOrder(2, "11:00", LI);
		pullDown(trips.findViewById(R.id.refresh_view));
		assertEquals(2, list.getAdapter().getCount());

		// Tapping a trip's station shows the map container with the station's name.
		list.getAdapter().getView(0, null, list).findViewById(R.id.ll_station).performClick();
		Screens.settle(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_map_container).getVisibility());
		assertTrue(Screens.texts(main.findViewById(R.id.rl_map_container)).contains("江城汽车站"));
	}

	@Test
	public void anOrderIsLookedUpByPhoneAndSmsCode() throws Exception {
		// Looks up orders as a guest, using another member's number.
		AppPrefs.getInstance().setMId("");
		Activity query = open(new Intent().setClassName("com.rm.bus100", OrderQueryActivity.class.getName()));
		((EditText) query.findViewById(R.id.edt_order_query_phone)).setText("13900000002");
		query.findViewById(R.id.btn_order_query_obtain).performClick();
		Screens.settle(Duration.ofSeconds(2));
		((EditText) query.findViewById(R.id.edt_order_query_pwd)).setText(SmsLog.lastCode("13900000002", "1"));
		query.findViewById(R.id.btn_order_query).performClick();
		Screens.settle(Duration.ofSeconds(2));
		// A successful query starts the order list screen.
		Activity list = open(shadowOf(query).getNextStartedActivity());
		ListView orders = (ListView) list.findViewById(R.id.content_view);
		assertEquals(2, orders.getAdapter().getCount()); // M0002's orders placed today (orders.json)
		assertTrue(Screens.texts(orders.getAdapter().getView(0, null, orders)).contains("订单号：B9000000000001"));
	}

	// ------------------------------------------------------------------ helpers

	/** A paid order of M0001 for the passengers on the 江城→河州 shift days from today at time. */
	private static String paidOrder(int days, String time, String... passengers) throws Exception {
		// The comma is added only once the builder holds more than "[", so one passenger gives
		// "[p]" and two give "[p1,p2]".
		StringBuilder list = new StringBuilder("[");
		for (String p : passengers) {
			list.append(list.length() > 1 ? "," : "").append(p);
		}
		String id = OrderServices.book(store(), "M0001", shiftId(days, time), list.append("]").toString());
		// Every paid order here uses payType "1".
		markPaid(id, "1");
		return id;
	}

	/**
	 * Makes the unpaid order paid, as a payment would: the whole amount, and the ticket password
	 * where the route asks for one. Test code only: the pay stand-in never pays.
	 */
	private static void markPaid(String orderId, String payType) {
		// Locks the store while several fields change, so code that also synchronizes on the store
		// sees all of the changes or none.
		synchronized (store()) {
			JsonObject order = order(orderId);
			// Fails at once if the order is not unpaid, for example when an id is marked twice.
			assertEquals(OrderServices.UNPAID, order.get("orderState").getAsString());
			order.addProperty("discountAmount", "0");
			// Settles the whole total with no discount.
			order.addProperty("settleAmount", order.get("totPrice").getAsString());
			order.addProperty("orderState", OrderServices.PAID);
			order.addProperty("payType", payType);
			// Uses the store's clock, so a pinned fixedNow also sets the pay time.
			order.addProperty("payTime", store().now());
			// A missing isTakeForPassword counts as "0"; only "1" gets a ticket password.
			if ("1".equals(Store.text(order, "isTakeForPassword", "0"))) {
				// Zero-padded to six digits, e.g. 4071 becomes "004071".
				order.addProperty("ticketPassword", String.format("%06d", new SecureRandom().nextInt(1000000)));
			}
		}
	}

	/** The WeChat app, which the share needs on the phone. */
	private static PackageInfo weChat() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "com.tencent.mm";
		return info;
	}

	private static String shiftId(int days, String time) {
		// Days are added to the store's today, and the date and time lose their separators, e.g.
		// 09:30 becomes 0930, between the fixed L001 and E01 parts.
		Calendar day = Timetable.today(store());
		day.add(Calendar.DAY_OF_MONTH, days);
		return "L001-" + Timetable.format(day).replace("-", "") + "-" + time.replace(":", "") + "-E01";
	}

	private Activity detail(String orderId) throws Exception {
		// Opens the detail as the order list would, with the list named as the source.
		return open(new Intent().setClassName("com.rm.bus100", TravelDetailActivity.class.getName())
				.putExtra("key_orderId", orderId).putExtra("key_from", "VALUE_FROM_ORDERLIST"));
	}

	/** Opens the screen the intent names as Android would, and lets its first requests finish. */
	private Activity open(Intent intent) throws Exception {
		// Waits up to two seconds for the screen's first requests.
		return Screens.open(intent, Duration.ofSeconds(2));
	}

	private static MyTravelFragment tripsFragment(Activity main) {
		// Searches the fragments MainActivity has added; fails with AssertionError when there is
		// no MyTravelFragment.
		for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof MyTravelFragment) {
				return (MyTravelFragment) f;
			}
		}
		throw new AssertionError("no trips tab");
	}

	/** A finger pulling the list down and letting go. */
	private static void pullDown(View layout) {
		// Down at y=100, then 17 moves in 50-pixel steps to y=900, then up at 900, with event
		// times rising with y, followed by a settle for the refresh request.
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 100; y <= 900; y += 50) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
		Screens.settle(Duration.ofSeconds(3));
	}

	/** Ticks a passenger row of a refund or change dialog. */
	private static void check(Dialog dialog, int row) {
		ListView list = (ListView) dialog.findViewById(R.id.lv_gq_ticket_details);
		((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_change_shift_ck)).setChecked(true);
		Screens.settle(Duration.ofSeconds(2));
	}

	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Uses the first text of each row.
			out.add(Screens.texts(list.getAdapter().getView(i, null, list)).get(0));
		}
		return out;
	}

	private static int indexOf(ListView list, String text) {
		try {
			// Turns rowOf's failure into -1 for a text that no row shows.
			return BookingTest.rowOf(list, text);
		} catch (AssertionError e) {
			return -1;
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Store store() {
		return StandIns.api().store;
	}

	private static JsonObject order(String id) {
		return OrderServices.order(store(), id);
	}

	private static JsonObject ticket(String id, int index) {
		// Ticket index follows the passenger order given to book().
		return order(id).getAsJsonArray("detailList").get(index).getAsJsonObject();
	}
}
