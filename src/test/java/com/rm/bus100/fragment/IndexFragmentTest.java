/*
 * Drives MainActivity's home tab and the pickers and screens it opens. Each test starts with
 * SearchScreens.freshStart, which reloads the StandIns data, fixes its clock at 0 and waits until
 * the booking window from start-up is stored in AppPrefs. The form's pickers are opened from the
 * intents the main screen records and their results are handed back with returnTo; the query,
 * history, banner and notice entries are checked by the intents they start and by the screens
 * opened from them. Screens.closeAll after each test closes what was opened.
 */
package com.rm.bus100.fragment;

import static com.rm.bus100.activity.SearchScreens.click;
import static com.rm.bus100.activity.SearchScreens.column;
import static com.rm.bus100.activity.SearchScreens.daysFromToday;
import static com.rm.bus100.activity.SearchScreens.open;
import static com.rm.bus100.activity.SearchScreens.returnTo;
import static com.rm.bus100.activity.SearchScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ViewFlipper;
import android.webkit.WebView;

import com.rm.bus100.R;
import com.rm.bus100.activity.BusShiftActivity;
import com.rm.bus100.activity.DefaultWebViewActivity;
import com.rm.bus100.activity.MainActivity;
import com.rm.bus100.activity.MessageDetailActivity;
import com.rm.bus100.activity.NoticeActivity;
import com.rm.bus100.activity.SearchScreens;
import com.rm.bus100.database.HistoryDao;
import com.rm.bus100.entity.HistoryInfo;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** The home tab against the stand-in's places, routes and notices (stubs/data). */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Before
	public void freshStart() throws Exception {
		// Waits up to 50 × 200 ms for AppPrefs' book days to match the settings, then 500 ms more,
		// so the form is filled before a test acts.
		SearchScreens.freshStart();
	}

	@After
	public void closeScreens() {
		Screens.closeAll();
	}

	@Test
	public void pickFromToAndDateThenTheQueryListsThatDaysShifts() throws Exception {
		Activity main = open(MainActivity.class);
		assertEquals("江城", text(main, R.id.tv_starting)); // the start place at the device's position

		// pick only peeks at the started intent, leaving it queued so returnTo can take it and
		// route the picker's result back to the main screen.
		Activity starting = pick(main, R.id.ll_start);
		click(starting, R.id.gv_hot, 1);
		returnTo(main, starting);
		assertEquals("河州", text(main, R.id.tv_starting));
		// Changing the start place clears the destination that was there.
		assertEquals("", text(main, R.id.tv_destination));

		Activity ports = pick(main, R.id.ll_daoda);
		// The destination picker is told the newly picked start city's id.
		assertEquals("C002", ports.getIntent().getStringExtra("cityId"));
		click(ports, R.id.gv_history, 0); // hot: 江城
		returnTo(main, ports);
		assertEquals("江城", text(main, R.id.tv_destination));

		Calendar day = daysFromToday(2);
		Activity calendar = pick(main, R.id.ll_time);
		// dayCell returns null if no visible cell holds that day, and the call would then fail.
		SearchScreens.dayCell(calendar, day).performClick();
		returnTo(main, calendar);
		// Two days from today.
		assertTrue(text(main, R.id.tv_sendDate).endsWith("后天"));

		main.findViewById(R.id.btn_query).performClick();
		Activity shifts = open(shadowOf(main).getNextStartedActivity());
		assertEquals("河州 - 江城", text(shifts, R.id.tv_line));
		assertEquals(Arrays.asList("08:00", "12:30", "16:00"), column(shifts, R.id.lv_train, 0));
		// %tF formats the Calendar as year-month-day, the form the shift list receives.
		assertEquals(String.format("%tF", day), shifts.getIntent().getStringExtra("sendDate"));
	}

	@Test
	public void queryHistoryShowsTheNewestFiveAndFillsTheFormWithTheNewest() throws Exception {
		HistoryDao dao = new HistoryDao(RuntimeEnvironment.getApplication());
		// Six inserts with five distinct ports; the repeated one ends newest, giving the five rows
		// asserted below.
		for (String port : new String[] { "河州", "山阳", "龙湾", "白沙", "青石镇", "山阳" }) {
			HistoryInfo route = new HistoryInfo(); // 山阳 again: moves to the top, not a second row
			route.setStartCityId("C001");
			route.setStartCityName("江城");
			route.endPortName = port;
			dao.insertHistory(route);
		}
		Activity main = open(MainActivity.class);
		assertEquals("查询历史", text(main, R.id.tv_history));
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.ll_history);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Text 2 of each history row is its destination name.
			shown.add(Screens.texts(rows.getChildAt(i)).get(2));
		}
		assertEquals(Arrays.asList("山阳", "青石镇", "白沙", "龙湾", "河州"), shown);
		assertEquals("江城", text(main, R.id.tv_starting));
		assertEquals("山阳", text(main, R.id.tv_destination));

		// Child 2 in newest-first order; a history row starts the shift list directly with its own
		// city and port, without going through the form.
		rows.getChildAt(2).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(BusShiftActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("C001", search.getStringExtra("cityId"));
		assertEquals("白沙", search.getStringExtra("portName"));
	}

	@Test
	public void queryAsksForTheDestinationWhenItIsMissing() throws Exception {
		Activity main = open(MainActivity.class);
		main.findViewById(R.id.btn_query).performClick();
		assertEquals(Arrays.asList("请选择到达城市"), Screens.texts(ShadowToast.getLatestToast().getView()));
		// With no destination the query only shows a toast and starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void bannerOpensItsPageAndTheNoticeBarOpensTheNoticesAndOne() throws Exception {
		Activity main = open(MainActivity.class);
		// Today's notice (N0005) shows in the news bar and in the ticker beside 公告, which flips it every 4 s.
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_sy_news).getVisibility());
		ViewFlipper ticker = (ViewFlipper) main.findViewById(R.id.vf_homepage_notice);
		assertEquals(Arrays.asList("【系统公告】新线路开通：江城南站—龙湾"), Screens.texts(ticker));
		View shown = ticker.getCurrentView();
		// The ticker flips every 4 s; this waits at most 8 s in 200 ms steps and stops as soon as
		// another view is shown.
		for (long end = System.currentTimeMillis() + 8000; ticker.getCurrentView() == shown && System.currentTimeMillis() < end;) {
			Screens.settle(Duration.ofMillis(200));
		}
		assertNotSame(shown, ticker.getCurrentView());

		AdapterView<?> banners = (AdapterView<?>) main.findViewById(R.id.top_gallery);
		// Passing no view is enough: the banner's position alone decides the page.
		banners.performItemClick(null, 0, 0); // banners by sort: the holiday one first
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(DefaultWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://app.ticketing.example/share/holiday.html", page.getStringExtra("url"));

		main.findViewById(R.id.rl_notice).performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(NoticeActivity.class.getName(), list.getComponent().getClassName());
		Activity notices = open(list);
		assertEquals(Arrays.asList("【系统公告】新线路开通：江城南站—龙湾", "【系统公告】五一假期售票安排", "【顺达客运】江城汽车站检票口调整"),
				column(notices, R.id.lv_notice, 0).subList(0, 3)); // newest first, brands' notices too
		click(notices, R.id.lv_notice, 1);
		Activity detail = open(shadowOf(notices).getNextStartedActivity());
		assertEquals(MessageDetailActivity.class, detail.getClass());
		assertEquals("五一假期售票安排", text(detail, R.id.tv_title));
		// The detail's body is loaded with loadDataWithBaseURL, and the shadow keeps the data of
		// the last such call.
		String html = shadowOf((WebView) detail.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("五一假期车票自即日起发售"));
	}

	/** Taps a form field and opens the picker it starts. */
	private static Activity pick(Activity main, int field) throws Exception {
		main.findViewById(field).performClick();
		// Peeking keeps the intent for returnTo; opening it shows the picker that the result will
		// come from.
		return open(shadowOf(main).peekNextStartedActivityForResult().intent);
	}

}
