package com.rm.bus100.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import host.Screens;
import standin.StandIns;

/**
 * The ways in from the start, by touch, on a phone of 360 by 740 dp: each screen's controls and
 * texts have a size and lie on the screen, and each touch reaches the control under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@After
	public void close() {
		Screens.closeAll();
		AppPrefs.getInstance().setMId("");
	}

	@Test
	public void everyWayInFromTheStartIsOnTheScreenAndAnswersATouch() throws Exception {
		SearchScreens.freshStart();
		AppPrefs.getInstance().setMId("");
		Activity splash = Screens.open(new Intent().setClassName("com.rm.bus100", SplashActivity.class.getName()));
		Activity main = next(splash);
		if (main instanceof WelComActivity) { // the first run's guide
			ViewPager pages = (ViewPager) main.findViewById(R.id.vp_welcome);
			pages.setCurrentItem(pages.getAdapter().getCount() - 1);
			Screens.settle(Duration.ofSeconds(1));
			main = tapTo(main, main.findViewById(R.id.btn_enter));
		}
		assertEquals(MainActivity.class, main.getClass());
		Dialog prompt = ShadowDialog.getLatestDialog(); // the update prompt
		if (prompt != null && prompt.isShowing()) {
			check(prompt.getWindow().getDecorView());
			tap(prompt.findViewById(R.id.btn_cancel));
		}
		check(main);

		// the home form: start, destination, day, then the shifts and the order page with a passenger
		check(tapTo(main, main.findViewById(R.id.ll_start)));
		Activity ports = tapTo(main, main.findViewById(R.id.ll_daoda));
		tap(((AdapterView<?>) ports.findViewById(R.id.gv_history)).getChildAt(0));
		SearchScreens.returnTo(main, ports);
		check(tapTo(main, main.findViewById(R.id.ll_time)));
		Activity shifts = tapTo(main, main.findViewById(R.id.btn_query));
		View guideLayer = shifts.findViewById(R.id.fl_layer);
		if (guideLayer.isShown()) {
			tap(guideLayer);
		}
		AbsListView rows = (AbsListView) shifts.findViewById(R.id.lv_train);
		Activity order = tapTo(shifts, rows.getChildAt(rows.getChildCount() / 2));
		check(order);
		tap(order.findViewById(R.id.rl_add_ride)); // a guest signs in first
		Dialog signIn = ShadowDialog.getLatestDialog();
		check(signIn.getWindow().getDecorView());
		signIn.dismiss();
		AppPrefs.getInstance().setMId("M0001");
		Activity riders = tapTo(order, order.findViewById(R.id.rl_add_ride));
		check(riders);
		tap(((ViewGroup) riders.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.checkbox));
		tap(riders.findViewById(R.id.btn_ok));
		SearchScreens.returnTo(order, riders);
		assertEquals(1, ((AdapterView<?>) order.findViewById(R.id.lv_contact)).getCount());
		check(order);
		AppPrefs.getInstance().setMId("");

		// the tabs; a guest's trips and user centre ask for the sign-in, which offers the sign-up
		tap(main.findViewById(R.id.ll_rob_ticket));
		check(main);
		check(tapTo(main, main.findViewById(R.id.ll_brand)));
		tap(main.findViewById(R.id.ll_userCenter));
		check(main);
		Activity login = tapTo(main, main.findViewById(R.id.ll_user_info));
		check(tapTo(login, login.findViewById(R.id.tv_register_login)));

		// a member's user centre: orders, coupons, a passenger's form and its certificate types
		AppPrefs.getInstance().setMId("M0001");
		tap(main.findViewById(R.id.ll_index));
		tap(main.findViewById(R.id.ll_userCenter));
		for (int entry : new int[] { R.id.tv_my_order, R.id.ll_my_discount }) {
			check(tapTo(main, main.findViewById(entry)));
		}
		Activity saved = tapTo(main, main.findViewById(R.id.tv_my_rider));
		check(saved);
		tap(((ViewGroup) saved.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.ll_ride_bj));
		Dialog form = ShadowDialog.getLatestDialog();
		check(form.getWindow().getDecorView());
		tap(form.findViewById(R.id.ll_papers_arrow_down)); // the certificate types
		check(ShadowDialog.getLatestDialog().getWindow().getDecorView());

		// the presell menu: a new request's passengers; a request's detail, its cashier and the SMS code
		tap(main.findViewById(R.id.ll_rob_ticket));
		Activity presell = tapTo(main, ((ViewGroup) main.findViewById(R.id.gv_menu)).getChildAt(0));
		check(presell);
		Activity request = tapTo(presell, presell.findViewById(R.id.btn_add));
		check(tapTo(request, request.findViewById(R.id.ll_rider)));
		Activity detail = tapTo(presell, ((ViewGroup) presell.findViewById(R.id.lv_rob_list)).getChildAt(0));
		check(detail);
		Activity cashier = tapTo(detail, detail.findViewById(R.id.tv_pay));
		Screens.until(() -> cashier.findViewById(R.id.paynow).isShown());
		check(cashier);
		check(tapTo(cashier, cashier.findViewById(R.id.paynow)));
	}

	/** Touches the middle of the view as a finger would, through its window, and lets the app answer. */
	private static void tap(View view) throws InterruptedException {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View window = view.getRootView();
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		assertTrue(name(view) + " is not on the screen", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
				&& x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
		Thread.sleep(1100); // the order page ignores a tap that follows another within a second
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			window.dispatchTouchEvent(event);
			event.recycle();
		}
		Screens.settle(Duration.ofSeconds(2));
	}

	/** Touches the view and opens the screen that the touch starts. */
	private static Activity tapTo(Activity from, View view) throws Exception {
		tap(view);
		return next(from);
	}

	private static Activity next(Activity from) throws Exception {
		IntentForResult forResult = shadowOf(from).peekNextStartedActivityForResult();
		Intent started = forResult != null ? forResult.intent : shadowOf(from).getNextStartedActivity();
		assertTrue(from.getClass().getSimpleName() + " opened nothing", started != null);
		return SearchScreens.open(started);
	}


	private static void check(Activity screen) {
		check(screen.getWindow().getDecorView());
	}

	/** Each shown control, text and picture that the code names has a size and lies on the screen. */
	private static void check(View root) {
		walk(root, root);
	}

	private static void walk(View view, View root) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		boolean named = view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f;
		boolean shows = view.isClickable() && !(view instanceof AdapterView && ((AdapterView<?>) view).getCount() == 0)
				|| view instanceof TextView && ((TextView) view).getText().length() > 0
				|| view instanceof ImageView && ((ImageView) view).getDrawable() != null;
		if (named && shows) {
			assertTrue(name(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
			int[] at = new int[2];
			view.getLocationInWindow(at);
			assertTrue(name(view) + " is off the screen", scrolled(view) || at[0] >= 0 && at[1] >= 0
					&& at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				walk(group.getChildAt(i), root);
			}
		}
	}

	/** Inside a list, a pager, a flipper or a scroll view, which bring their content on screen. */
	private static boolean scrolled(View view) {
		for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
			if (parent instanceof AbsListView || parent instanceof ScrollView || parent instanceof ViewPager
					|| parent instanceof ViewAnimator || parent.getClass().getSimpleName().startsWith("PullToRefresh")) {
				return true;
			}
		}
		return false;
	}

	private static String name(View view) {
		return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
	}
}
