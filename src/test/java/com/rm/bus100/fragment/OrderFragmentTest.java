/*
 * Tests OrderFragment hosted alone in a bare FragmentActivity, with the store reloaded and member
 * M0002 signed in before each test. open() adds the pager and waits for each tab's first page to
 * load. page() gets the MyOrderFragment behind a tab through the pager's FragmentPagerAdapter, and
 * orderIds() reads that page's order ids from its MyOrderAdapter. The first test checks what each
 * of the three tabs lists and that a longer period widens the last tab. The second test drives a
 * refund from a list row through the fee dialog and then checks the store's tickets.
 */
package com.rm.bus100.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.utils.MoneyUtils;
import com.rm.bus100.view.SlidingTabLayout;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.OrderServices;
import standin.StandIns;

/**
 * The old order pager (OrderFragment with a MyOrderFragment per tab), which nothing in the app
 * adds, hosted on its own against the stand-in's orders (orders.json: M0002 has B…01 paid and
 * leaving in two days, B…02 cancelled, both placed today, and B…03 travelled, placed 20 days ago).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

	/**
	 * Set by open() in each test; closeHost calls Screens.closeAll after every test.
	 */
	private ActivityController<FragmentActivity> host;

	@BeforeClass
	public static void standIns() {
		// Runs once for the class, before any test reloads the store or signs in.
		StandIns.start();
	}

	@Before
	public void signedIn() throws Exception {
		// Reloading before every test gives each test the same orders, whatever an earlier test
		// changed (the refund test marks B…01's tickets refunded).
		StandIns.api().store.reload();
		// The pages load the orders of the member id set here.
		AppPrefs.getInstance().setMId("M0002");
	}

	@After
	public void closeHost() {
		Screens.closeAll();
	}

	@Test
	public void tabsListTheOrdersToTravelToPayAndOfTheChosenPeriod() throws Exception {
		OrderFragment pager = open();
		assertEquals(Arrays.asList("未出行", "待支付", "全部"), Screens.texts(pager.getView().findViewById(R.id.st_tab)));
		// Tab 0 shows only B…01, the paid order still to travel. B…02 is cancelled and B…03 has
		// already travelled.
		assertEquals(Arrays.asList("B9000000000001"), orderIds(page(pager, 0)));
		assertEquals(View.INVISIBLE, pager.getView().findViewById(R.id.custom_sinnper).getVisibility()); // no period for 未出行
		// Tab 1 has no unpaid order, so its list is empty and its no-order view shows instead.
		assertEquals(0, orderIds(page(pager, 1)).size());
		assertEquals(View.VISIBLE, page(pager, 1).getView().findViewById(R.id.rl_no_order).getVisibility());
		// B…03 was placed 20 days ago, so it falls outside the default period and is missing here.
		assertEquals(Arrays.asList("B9000000000001", "B9000000000002"), orderIds(page(pager, 2))); // 今天

		((SlidingTabLayout) pager.getView().findViewById(R.id.st_tab)).getChildAt(2).performClick();
		// Lets the tab switch finish before the current item is checked.
		Screens.settle(Duration.ofSeconds(1));
		assertEquals(2, pager.viewPager.getCurrentItem());
		assertEquals(View.VISIBLE, pager.getView().findViewById(R.id.custom_sinnper).getVisibility());
		pager.getView().findViewById(R.id.custom_sinnper).performClick();
		// The picker's click opens a PopupWindow whose content is a ListView of periods, taken as
		// the application's latest popup.
		PopupWindow periods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) periods.getContentView()).performItemClick(null, 1, 1); // 近一个月
		// Choosing a period makes tab 2 load again; three seconds allow for that request.
		Screens.settle(Duration.ofSeconds(3));
		// One month reaches back past B…03, placed 20 days ago, so all three orders now appear.
		assertEquals(Arrays.asList("B9000000000001", "B9000000000002", "B9000000000003"), orderIds(page(pager, 2)));
	}

	@Test
	public void refundFromTheListQuotesTheFeeThenRefundsEveryTicket() throws Exception {
		OrderFragment pager = open();
		ListView list = (ListView) page(pager, 0).getView().findViewById(R.id.content_view);
		// Row 0 is B…01, the only order in tab 0, built straight from the adapter rather than
		// found on screen.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("购票成功", ((TextView) row.findViewById(R.id.tv_order_status_tip)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_btn_refund).getVisibility());
		// The click asks for the refund fee first; the settle lets that answer arrive and the
		// dialog open.
		row.findViewById(R.id.tv_btn_refund).performClick();
		Screens.settle(Duration.ofSeconds(3));

		Dialog quote = ShadowDialog.getLatestDialog();
		// The expected fee is the sum over all tickets from fee(), in fen, turned into yuan by
		// MoneyUtils. So the expected text follows orderrules.json rather than a fixed amount.
		assertEquals("退票将收取手续费" + MoneyUtils.fenStringToYuan(String.valueOf(fee("B9000000000001"))) + "元，确认退票？",
				((TextView) quote.findViewById(R.id.tv_dialogContent)).getText().toString());
		quote.findViewById(R.id.btn_confirm).performClick();
		// Four seconds cover the refund request and the reload of the list that follows it.
		Screens.settle(Duration.ofSeconds(4));
		assertEquals("退票成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
		// Every ticket of B…01 must be refunded, not only the first.
		for (JsonElement ticket : OrderServices.order(StandIns.api().store, "B9000000000001").getAsJsonArray("detailList")) {
			assertEquals(OrderServices.REFUNDED, ticket.getAsJsonObject().get("statusNew").getAsString());
		}
		assertEquals(0, orderIds(page(pager, 0)).size()); // nothing left to travel: reloaded on change_search_date
	}

	/** The pager in a plain host activity, with each tab's first page loaded. */
	private OrderFragment open() {
		host = Screens.setup(Robolectric.buildActivity(FragmentActivity.class));
		OrderFragment pager = OrderFragment.newInstance();
		// commitNow adds the pager synchronously, so its view exists when the settle starts.
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, pager).commitNow();
		Screens.settle(Duration.ofSeconds(4));
		return pager;
	}

	private static MyOrderFragment page(OrderFragment pager, int tab) {
		// The tests rely on getItem returning the page that is shown, with its view created; tab
		// is 0 to 2.
		return (MyOrderFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.viewPager.getAdapter()).getItem(tab);
	}

	private static List<String> orderIds(Fragment page) {
		ListAdapter adapter = ((ListView) page.getView().findViewById(R.id.content_view)).getAdapter();
		List<String> out = new ArrayList<String>();
		// Ids come out in list order, so the tests' expected lists also fix the order of the rows.
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(((com.rm.bus100.adapter.MyOrderAdapter) adapter).getData().get(i).getOrderId());
		}
		return out;
	}

	/** The stand-in's refund fee of all the order's tickets now (orderrules.json). */
	private static long fee(String orderId) {
		JsonObject order = OrderServices.order(StandIns.api().store, orderId);
		// The fee is in fen, summed over every ticket. For example, ticket fees of 200 and 300
		// give 500.
		long fee = 0;
		for (JsonElement ticket : order.getAsJsonArray("detailList")) {
			// Uses the store's own clock (nowMillis), so the expected fee is worked out at the
			// same time the quote was made.
			fee += OrderServices.refundFee(StandIns.api().store, order, ticket.getAsJsonObject(), StandIns.api().store.nowMillis());
		}
		return fee;
	}
}
