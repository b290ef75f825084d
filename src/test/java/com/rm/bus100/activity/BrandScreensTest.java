/*
 * Drives the brand list, brand detail, follow, ticket form, about page and notice screens under
 * Robolectric against data served by StandIns, asserting on views, toasts, dialogs and the intents
 * each screen starts. StandIns starts once per class; before each test its store is reloaded and
 * the member id in AppPrefs is emptied, so each test begins signed out on unchanged data, and
 * after it Screens.closeAll destroys the screens. Screens open through open, which waits for their
 * first requests, and later asynchronous loads are awaited with Screens.until. tap and the shadow
 * activity's next started intent check where a screen leads without running the next screen.
 */
package com.rm.bus100.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;

import host.Screens;

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

/** The brand screens against the stand-in's brands (stubs/data/brands.json). */
@RunWith(RobolectricTestRunner.class)
public class BrandScreensTest {

	/** Follows B002 at start (brands.json). */
	private static final String MEMBER = "M0001";

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Before
	public void guestAndFreshData() throws Exception {
		// Reloading undoes follows added or removed by an earlier test, so follows(MEMBER) starts
		// from the same data in every test.
		StandIns.api().store.reload();
		// With an empty member id a tap on follow sends the user to LoginActivity, as the guest
		// test asserts; tests that need a member set MEMBER themselves.
		AppPrefs.getInstance().setMId("");
	}

	/** Destroys this test's screens, so that they no longer take the answers of the next test. */
	@After
	public void closeScreens() {
		Screens.closeAll();
	}

	@Test
	public void allianceListsTheBrandsAndOpensOne() throws Exception {
		// The screen is named by package and class name, so Screens.open resolves and starts it as
		// the system would.
		Activity brands = open(new Intent().setClassName("com.rm.bus100", BrandsActivity.class.getName()));
		assertEquals("登录", text(brands, R.id.tv_head_right));
		final AbsListView grid = (AbsListView) brands.findViewById(R.id.gv_brand);
		// Brands arrive after the screen is shown; counting before the adapter fills would see
		// zero.
		Screens.until(() -> grid.getAdapter().getCount() > 0);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(4.0f, rating(grid.getAdapter(), 1), 0f); // starLevel 7
		// The detail activity is only recorded, not launched, so the extras the grid hands over
		// are read straight from the intent.
		Intent detail = tap(brands, grid, 0);
		assertEquals(BrandDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("B001", detail.getStringExtra("brandId"));
		assertEquals("顺达客运", detail.getStringExtra("mTitle"));
	}

	@Test
	public void followingAndUnfollowingChangesTheFollowedList() throws Exception {
		AppPrefs.getInstance().setMId(MEMBER);
		// flag 1 makes BrandActivity list the member's followed brands, as the header title
		// asserted next confirms.
		Intent mine = new Intent().setClassName("com.rm.bus100", BrandActivity.class.getName()).putExtra("flag", 1);
		Activity followed = open(mine);
		assertEquals("我关注的品牌", text(followed, R.id.tv_head_title));
		final AbsListView grid = (AbsListView) followed.findViewById(R.id.gv_attention);
		Screens.until(() -> grid.getAdapter().getCount() > 0);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("B002", tap(followed, grid, 0).getStringExtra("brandId"));

		// The followed grid stays open while the detail is used, so the test can see that grid
		// reload after the follow request.
		Activity detail = openDetail("B001", "顺达客运");
		assertEquals("关注", text(detail, R.id.tv_attention));
		detail.findViewById(R.id.ll_attention).performClick();
		// Waiting on the other screen's grid proves the update reached it; until returns as soon
		// as two cells are shown.
		Screens.until(() -> grid.getAdapter().getCount() == 2);
		assertEquals("关注成功", toast());
		assertEquals("已关注", text(detail, R.id.tv_attention));
		// Reads the server's store directly: the new follow is appended after the one the member
		// already had.
		assertEquals(ids("B002", "B001"), follows(MEMBER));
		assertEquals(2, grid.getAdapter().getCount()); // reloaded on com.rm.bus100.brand.update

		detail.findViewById(R.id.ll_attention).performClick();
		// Unfollowing asks for confirmation first, so the latest dialog is that prompt and nothing
		// has changed yet.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定不再关注该品牌吗？", text(confirm.findViewById(R.id.tv_dialogContent)));
		confirm.findViewById(R.id.btn_cancel).performClick(); // 取消关注
		Screens.until(() -> grid.getAdapter().getCount() == 1);
		assertEquals("已取消关注", toast());
		assertEquals("关注", text(detail, R.id.tv_attention));
		assertEquals(ids("B002"), follows(MEMBER));
	}

	@Test
	public void detailShowsRatingContactsAndNoticesAndAsksAGuestToSignInToFollow() throws Exception {
		// Opened signed out, since @Before cleared the member id.
		Activity detail = openDetail("B001", "顺达客运");
		assertEquals("顺达客运", text(detail, R.id.tv_head_title));
		assertEquals(5.0f, ((RatingBar) detail.findViewById(R.id.rb_brand)).getRating(), 0f);
		assertEquals("江城市解放路88号", text(detail, R.id.tv_address));
		assertEquals("0101-88886666", text(detail, R.id.tv_tel));
		final ImageView logo = (ImageView) detail.findViewById(R.id.iv_logo); // Volley, from the stand-in
		// The logo request finishes after the detail is already shown, so the test polls; a red
		// channel above 190 at pixel (0, 0) tells the fetched bitmap from the default image.
		Screens.until(() -> logo.getDrawable() instanceof BitmapDrawable // B001's red logo (RGB 565), not the grey default
				&& Color.red(((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(0, 0)) > 190);
		// No wait is needed: open let the first requests finish, and openDetail waited for the
		// brand to show.
		ListAdapter notices = ((AbsListView) detail.findViewById(R.id.lv_dynamic)).getAdapter();
		assertEquals(2, notices.getCount());
		// Screens.texts lists a row's texts in layout order, so index 0 is the notice's title
		// line.
		assertEquals("【顺达客运】江城汽车站检票口调整", Screens.texts(notices.getView(0, null, null)).get(0)); // newest first
		assertEquals("【顺达客运】春节期间加开班次", Screens.texts(notices.getView(1, null, null)).get(0));

		detail.findViewById(R.id.ll_attention).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The label must stay as it was when a guest is sent to sign in instead of following.
		assertEquals("关注", text(detail, R.id.tv_attention));
	}

	@Test
	public void buyingFromABrandHandsTheBrandToTheShiftSearch() throws Exception {
		Activity detail = openDetail("B001", "顺达客运");
		detail.findViewById(R.id.tv_ticket).performClick();
		Intent form = shadowOf(detail).getNextStartedActivity();
		assertEquals(TicketActivity.class.getName(), form.getComponent().getClassName());
		// The recorded intent is now opened for real, carrying the brand into the ticket form.
		Activity ticket = open(form);
		assertEquals("顺达客运", text(ticket, R.id.tv_head_title));

		ticket.findViewById(R.id.rl_starting).performClick();
		// Each picker is started for a result; the test answers it with receiveResult instead of
		// running the picker.
		IntentForResult start = shadowOf(ticket).getNextStartedActivityForResult();
		assertEquals(StartingActivity.class.getName(), start.intent.getComponent().getClassName());
		assertEquals("B001", start.intent.getStringExtra("brandId")); // brand's own start cities
		shadowOf(ticket).receiveResult(start.intent, Activity.RESULT_OK,
				new Intent().putExtra("cityId", "C001").putExtra("cityName", "江城"));
		ticket.findViewById(R.id.rl_destination).performClick();
		IntentForResult end = shadowOf(ticket).getNextStartedActivityForResult();
		// The destination picker is given the start city chosen just before, so the start must be
		// picked first.
		assertEquals("C001", end.intent.getStringExtra("cityId"));
		shadowOf(ticket).receiveResult(end.intent, Activity.RESULT_OK, new Intent().putExtra("portName", "河州"));
		ticket.findViewById(R.id.rl_time).performClick();
		IntentForResult date = shadowOf(ticket).getNextStartedActivityForResult();
		assertEquals(CalendarActivity.class.getName(), date.intent.getComponent().getClassName());
		assertEquals("3", date.intent.getStringExtra("flag"));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// The calendar answers with year-month-day without zero padding, so a day in March gives
		// month 3, while the query below must pass it as yyyy-MM-dd with month 03.
		String day = tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH);
		shadowOf(ticket).receiveResult(date.intent, Activity.RESULT_OK, new Intent().putExtra("sendDate", day));

		ticket.findViewById(R.id.btn_query).performClick();
		Intent shifts = shadowOf(ticket).getNextStartedActivity();
		assertEquals(BusShiftActivity.class.getName(), shifts.getComponent().getClassName());
		assertEquals("B001", shifts.getStringExtra("brandId"));
		assertEquals("C001", shifts.getStringExtra("cityId"));
		assertEquals("河州", shifts.getStringExtra("portName"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()), shifts.getStringExtra("sendDate"));

		// 江城→河州 is run by 顺达 (SD0800 ...) and 通程 (TC0715 ...), both daily; the brand's list has 顺达's only.
		final AbsListView list = (AbsListView) open(shifts).findViewById(R.id.lv_train);
		// Shifts load after the list opens; until waits for the first rows.
		Screens.until(() -> list.getAdapter().getCount() > 0);
		List<String> rows = new ArrayList<String>();
		// Texts of every row are gathered, so the check does not depend on where the brand's
		// shifts sort.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.addAll(Screens.texts(list.getAdapter().getView(i, null, list)));
		}
		// rows.toString() is the failure message, showing what the list held.
		assertTrue(rows.toString(), rows.contains("SD0800") && !rows.contains("TC0715"));
	}

	@Test
	public void aboutShowsTheCompanyPage() throws Exception {
		Activity detail = openDetail("B001", "顺达客运");
		detail.findViewById(R.id.tv_about).performClick();
		Activity about = open(shadowOf(detail).getNextStartedActivity());
		assertEquals("关于我们", text(about, R.id.tv_head_title));
		assertEquals("顺达客运", text(about, R.id.tv_title));
		// The page is loaded through loadDataWithBaseURL, so the shadow's last such call holds the
		// HTML searched here.
		String page = shadowOf((WebView) about.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("成立于1998年"));
	}

	@Test
	public void aNoticeOpenedByItsIdShowsTheFetchedText() throws Exception {
		// Only the notice id is passed, so the text must come from a request made by the screen.
		Activity notice = open(new Intent().setClassName("com.rm.bus100", HtmlDetailActivity.class.getName())
				.putExtra("noticeId", "BN002"));
		String page = shadowOf((WebView) notice.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data;
		// Without a load the data is null; the null check turns that into an assertion failure
		// instead of a NullPointerException.
		assertTrue(page, page != null && page.contains("3号检票口"));
	}

	@Test
	public void hotLinesSearchTheBrandsShiftsOnThatLine() throws Exception {
		// B003 has no hot lines, so the tap only shows a toast and opens no panel.
		Activity none = openDetail("B003", "安平汽运");
		none.findViewById(R.id.tv_line).performClick();
		assertEquals("暂无热门线路", toast());

		Activity detail = openDetail("B001", "顺达客运");
		detail.findViewById(R.id.tv_line).performClick();
		View panel = detail.findViewById(R.id.ll_hotLine);
		assertEquals(View.VISIBLE, panel.getVisibility());
		AbsListView lines = (AbsListView) detail.findViewById(R.id.lv_hot_line);
		assertEquals(2, lines.getAdapter().getCount());
		// Tapping a line closes the panel and starts the shift search for that line with the brand
		// still attached.
		Intent shifts = tap(detail, lines, 1);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("B001", shifts.getStringExtra("brandId"));
		assertEquals("C001", shifts.getStringExtra("cityId"));
		assertEquals("龙湾", shifts.getStringExtra("portName"));
	}

	@Test
	public void ticketFormAsksForTheStartCityFirst() throws Exception {
		// Opened directly with only the brand, so no start city has been chosen.
		Activity ticket = open(new Intent().setClassName("com.rm.bus100", TicketActivity.class.getName())
				.putExtra("brandId", "B001").putExtra("brandName", "顺达客运"));
		ticket.findViewById(R.id.rl_destination).performClick();
		assertEquals("请选择出发城市", toast());
		ticket.findViewById(R.id.btn_query).performClick();
		// With no start city the query button starts nothing, so the shadow's queue of started
		// intents stays empty.
		assertNull(shadowOf(ticket).getNextStartedActivity());
	}

	@Test
	public void unknownBrandIsRefusedAndTheDetailCloses() throws Exception {
		// B999 is absent from the data and the title is empty; the refusal comes with the
		// response.
		final Activity detail = open(brandDetail("B999", ""));
		// The screen finishes only after the refusal arrives, so the test polls instead of
		// checking at once.
		Screens.until(() -> detail.isFinishing());
		assertEquals("品牌不存在", toast());
		assertTrue(detail.isFinishing());
	}

	/** Opens the screen the intent names as Android would, and lets its first requests finish. */
	private Activity open(Intent intent) throws ClassNotFoundException {
		// Three seconds caps how long the first requests may take before the screen is returned.
		return Screens.open(intent, Duration.ofSeconds(3));
	}

	/** Opens a brand's detail and waits for it to show the brand. */
	private Activity openDetail(String brandId, String title) throws Exception {
		final Activity detail = open(brandDetail(brandId, title));
		// The follow control becoming visible is taken as the sign the brand's data arrived;
		// callers click it right after.
		Screens.until(() -> detail.findViewById(R.id.ll_attention).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** The text of the latest toast (ToastUtils shows it in its own layout). */
	private static String toast() {
		// Returns null when no toast has been shown yet, rather than failing on a missing view.
		return ShadowToast.getLatestToast() == null ? null
				: text(ShadowToast.getLatestToast().getView().findViewById(R.id.text));
	}

	private static Intent brandDetail(String brandId, String title) {
		// Uses the same extra keys the brand grid hands over, as the first test asserts.
		return new Intent().setClassName("com.rm.bus100", BrandDetailActivity.class.getName())
				.putExtra("brandId", brandId).putExtra("mTitle", title);
	}

	/** Taps a row or cell as the user would and returns the activity it started. */
	private static Intent tap(Activity activity, AbsListView list, int position) {
		// getView with no recycled view builds a fresh row; performItemClick fires the list's item
		// listener with the position as the id.
		View item = list.getAdapter().getView(position, null, list);
		list.performItemClick(item, position, position);
		// Takes the next intent from the shadow's queue of started activities, or null when the
		// tap started none.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static float rating(ListAdapter adapter, int position) {
		return ((RatingBar) adapter.getView(position, null, null).findViewById(R.id.rb_brand)).getRating();
	}

	private static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	private static String text(View view) {
		// Throws ClassCastException if the view is not a TextView, which fails the test at the
		// wrong id.
		return ((TextView) view).getText().toString();
	}

	private static List<String> follows(String mId) {
		// The store keeps follows as a JSON object mapping each member id to an array of brand
		// ids.
		JsonObject follows = StandIns.api().store.object("brands").getAsJsonObject("follows");
		List<String> out = new ArrayList<String>();
		// A member with no entry yields an empty list rather than a failure.
		if (follows.has(mId)) {
			for (com.google.gson.JsonElement e : follows.getAsJsonArray(mId)) {
				out.add(e.getAsString());
			}
		}
		return out;
	}

	/**
	 * Builds a list to compare with follows; List.equals compares elements in order.
	 */
	private static List<String> ids(String... ids) {
		List<String> out = new ArrayList<String>();
		for (String id : ids) {
			out.add(id);
		}
		return out;
	}
}
