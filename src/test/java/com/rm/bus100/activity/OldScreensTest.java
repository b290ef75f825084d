/*
 * Opens screens directly by their intents under Robolectric, with the StandIns store reloaded and
 * the device set to guest before each test, then checks their lists and the results they hand
 * back. The city and port choosers are read through names() and return their choice in the result
 * intent. The rider chooser is driven row by row with tapRow. The change flow fetches an order
 * through the app's own request path (orderDetail), passes it to ChangeOrderActivity, opens the
 * intent that screen starts as ChangeShiftActivity, and checks the changed ticket in the store.
 */
package com.rm.bus100.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrefen.paysdk.activity.PayResultActivity_bak;
import com.garrefen.paysdk.bean.PayResult;
import com.google.gson.JsonObject;
import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.CityInfo;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.request.GetRefundInfoRequestBean;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.http.RequestManager;

import de.greenrobot.event.EventBus;

import host.Screens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.OrderServices;
import standin.StandIns;

/**
 * The old screens nothing in the app starts (CityActivity, PortActivity, RiderActivity,
 * ChangeOrderActivity, ChangeShiftActivity, PayResultActivity_bak), opened by their intents against the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

	/** Paid, two tickets, leaves in two days from 江城汽车站 to 河州 (orders.json). */
	private static final String ORDER = "B9000000000001";

	@BeforeClass
	public static void standIns() {
		// Started once for the class; the @Before method relies on StandIns.api().
		StandIns.start();
	}

	@Before
	public void freshData() throws Exception {
		// Reloads the data and makes the device a guest; the rider test signs in as M0001 itself.
		StandIns.api().store.reload();
		AppPrefs.getInstance().setMId("");
	}

	@After
	public void closeScreens() {
		Screens.closeAll();
	}

	@Test
	public void cityListShowsTheStartPlacesSearchesAndReturnsOne() throws Exception {
		// The city list needs no extras.
		Activity cities = open(CityActivity.class, new Intent());
		ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
		// places.json: the counties with a station that has routes, by initial letter
		assertEquals(Arrays.asList("安平", "河州", "江北", "江城", "山阳"), names(list.getAdapter()));
		((EditText) cities.findViewById(R.id.et_content)).setText("jb");
		// setText on the search field filters the adapter at once; "jb" leaves a single place.
		assertEquals(Arrays.asList("江北"), names(list.getAdapter()));
		// The clear icon shows while the search field has text.
		assertEquals(View.VISIBLE, cities.findViewById(R.id.iv_clear).getVisibility());

		// Position 0 of the filtered list is chosen, so the result is the place shown there
		// (C003), not the first place of the full list.
		list.performItemClick(null, 0, 0);
		assertTrue(cities.isFinishing());
		Intent result = shadowOf(cities).getResultIntent();
		assertEquals("C003", result.getStringExtra("cityId"));
		assertEquals("江北", result.getStringExtra("cityName"));
	}

	@Test
	public void portListShowsTheDestinationsOfTheCityAndReturnsOne() throws Exception {
		// cityId C001 chooses whose destinations are listed.
		Activity ports = open(PortActivity.class, new Intent().putExtra("cityId", "C001"));
		ListView list = (ListView) ports.findViewById(R.id.country_lvcountry);
		assertEquals(Arrays.asList("白沙", "河州", "龙湾", "青石镇", "山阳"), names(list.getAdapter()));
		// Position 1 is the second name of the list checked at 419.
		list.performItemClick(null, 1, 1);
		assertEquals("河州", shadowOf(ports).getResultIntent().getStringExtra("portName"));
	}

	@Test
	public void riderChooserListsTheMembersPassengersUpToTheLimit() throws Exception {
		AppPrefs.getInstance().setMId("M0001");
		// The limit, the prompt text and an empty list of already chosen riders all come in as
		// extras.
		Intent intent = new Intent().putExtra("LIMIT_NUMBER", 1).putExtra("promptStr", "最多选择1位乘车人")
				.putExtra("mCheckedContactInfos", new ArrayList<ContactInfo>());
		Activity riders = open(RiderActivity.class, intent);
		assertEquals("选择乘车人", text(riders, R.id.tv_head_title));
		ListView list = (ListView) riders.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount()); // friends.json: 张三, 李梅
		// The first tap ticks a rider; the second tap would go over the limit of 1, so the prompt
		// passed in is shown as a toast.
		tapRow(list, 0);
		tapRow(list, 1);
		assertEquals("最多选择1位乘车人", toast());

		// OK returns the riders ticked so far; no settle is needed because no request is expected.
		riders.findViewById(R.id.btn_ok).performClick();
		@SuppressWarnings("unchecked")
		List<ContactInfo> chosen = (List<ContactInfo>) shadowOf(riders).getResultIntent().getSerializableExtra("mContacts");
		assertEquals(1, chosen.size());
		assertEquals("张三", chosen.get(0).getTckName());
	}

	@Test
	public void changeOrderPicksAPassengerAndChangeShiftMovesTheTicket() throws Exception {
		// The order is fetched through the app's own request, so it has the shape the old screens
		// receive.
		OrderInfoResponseBean order = orderDetail(ORDER);
		Activity summary = open(ChangeOrderActivity.class, new Intent().putExtra("mOrderInfo", order));
		assertEquals(ORDER, text(summary, R.id.tv_order_num));
		assertEquals("购票成功", text(summary, R.id.tv_order_status));
		assertEquals(View.VISIBLE, summary.findViewById(R.id.tv_btn_change).getVisibility());
		summary.findViewById(R.id.tv_btn_change).performClick();
		assertEquals("请选择改签的车票", toast()); // nobody chosen yet

		ListView passengers = (ListView) summary.findViewById(R.id.lv_contact);
		// Ticks the first passenger, after which the change button starts the next screen.
		passengers.performItemClick(null, 0, 0);
		summary.findViewById(R.id.tv_btn_change).performClick();
		Intent next = shadowOf(summary).getNextStartedActivity();
		assertEquals(ChangeShiftActivity.class.getName(), next.getComponent().getClassName());
		// The passed-on order carries only the chosen ticket.
		OrderInfoResponseBean one = (OrderInfoResponseBean) next.getSerializableExtra("mOrderInfo");
		assertEquals(1, one.getDetailList().size());

		// The intent from ChangeOrderActivity is opened unchanged as the shift screen.
		Activity shifts = open(ChangeShiftActivity.class, next);
		assertEquals("江城", text(shifts, R.id.tv_strart));
		shifts.findViewById(R.id.tv_next).performClick(); // a whole day of shifts, whatever the time
		Screens.settle(Duration.ofSeconds(3));
		ListView list = (ListView) shifts.findViewById(R.id.lv_train);
		assertTrue(list.getAdapter().getCount() > 0);
		// The row view is built here and kept, so its time text can be compared with the stored
		// ticket at 479.
		View row = list.getAdapter().getView(0, null, list);
		row.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Confirming and then tapping the follow-up dialog's button each make a request, so each
		// step settles before the next dialog is looked up.
		confirm.findViewById(R.id.btn_ok).performClick();
		Screens.settle(Duration.ofSeconds(3));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_go).performClick();
		Screens.settle(Duration.ofSeconds(3));
		assertEquals(OrderInfoActivity.class.getName(), shadowOf(shifts).getNextStartedActivity().getComponent().getClassName());

		// The first ticket of the order in the store is now changed, and its new departure time is
		// the one on the tapped row.
		JsonObject ticket = OrderServices.order(StandIns.api().store, ORDER).getAsJsonArray("detailList").get(0).getAsJsonObject();
		assertEquals(OrderServices.CHANGED, ticket.get("statusNew").getAsString());
		assertEquals(((TextView) row.findViewById(R.id.tv_time)).getText().toString(),
				ticket.getAsJsonObject("orderChangeTicket").get("sendTime").getAsString());
	}

	@Test
	public void olderPayResultOpensTheOrderDetailThroughTheAppsCallback() throws Exception {
		// Built by hand and passed as the payResult extra; the test then taps the order-detail
		// button of the failure layout.
		PayResult unpaid = new PayResult();
		unpaid.setCode("1");
		unpaid.setPayType("1");
		unpaid.setOrderNo(ORDER);
		unpaid.setPay_actual("120.00");
		Activity result = open(PayResultActivity_bak.class, new Intent().putExtra("payResult", unpaid));
		result.findViewById(com.garrefen.paysdk.R.id.checkorderdetail_fail).performClick();
		Intent next = shadowOf(result).getNextStartedActivity();
		assertEquals(TravelDetailActivity.class.getName(), next.getComponent().getClassName());
		// The detail screen receives the order id under AppPrefs.KEY_ORDER_ID.
		assertEquals(ORDER, next.getStringExtra(AppPrefs.KEY_ORDER_ID));
	}

	/** The order as the app gets it from order/get_orderdetail, as the old order screens pass it on. */
	private static OrderInfoResponseBean orderDetail(String orderId) throws Exception {
		// Detail is registered on the default EventBus before the request, so the response cannot
		// arrive before anyone listens.
		Detail detail = new Detail();
		EventBus.getDefault().register(detail);
		try {
			GetRefundInfoRequestBean bean = new GetRefundInfoRequestBean();
			bean.orderId = orderId;
			// detail is passed as the request's tag, which comes back as currentClass on the
			// response and is filtered on at 517.
			RequestManager.getInstance().request(2, ApiUrls.getOrderDetailUrl(), bean, OrderInfoResponseBean.class, detail);
			// Waits until the subscriber has stored a response.
			Screens.until(() -> detail.order != null);
		} finally {
			// Unregistered even when waiting fails, so a later test's responses are not delivered
			// here.
			EventBus.getDefault().unregister(detail);
		}
		assertNotNull(detail.order);
		return detail.order;
	}

	/**
	 * Catches responses to orderDetail's request; the method is public so EventBus finds it by its
	 * onEvent name.
	 */
	public static class Detail {
		OrderInfoResponseBean order;

		public void onEventMainThread(OrderInfoResponseBean event) {
			// Other requests also post OrderInfoResponseBean; only the one tagged with
			// Detail.class is kept.
			if (event.currentClass == Detail.class) {
				order = event;
			}
		}
	}

	private Activity open(Class<? extends Activity> type, Intent intent) throws ClassNotFoundException {
		// Names the screen by class inside the app package and waits up to three seconds for its
		// first requests.
		return Screens.open(intent.setClassName("com.rm.bus100", type.getName()), Duration.ofSeconds(3));
	}

	/** Taps a row as the user would: the list's item click with the row's own view. */
	private static void tapRow(ListView list, int position) {
		// The adapter's row view is passed, and the position doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static List<String> names(ListAdapter adapter) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			CityInfo info = (CityInfo) adapter.getItem(i);
			// Port lists fill portName and city lists only cityName, so one helper reads both.
			out.add(info.getPortName() != null ? info.getPortName() : info.getCityName());
		}
		return out;
	}

	private static String toast() {
		// Returns null when no toast has been shown; otherwise reads the app's own text view of
		// the latest toast.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Throws ClassCastException if the view is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
