package com.garrefen.paysdk.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import host.Screens;
import standin.OrderServices;
import standin.StandIns;
import standin.Store;

/** What the pay module's tests share: orders booked on the stand-in, and the screens opened the app's way. */
final class PayTests {

	/** The member of the orders here (members.json): 13800000001 has an ICBC card bound (pay.json). */
	static final String MEMBER = "M0001", MOBILE = "13800000001";

	private PayTests() {
	}

	static Store store() {
		return StandIns.api().store;
	}

	/** Books one adult ticket of tomorrow's 09:30 shift 江城→河州 for a member, as the app's booking does. */
	static String book(String mId) throws Exception {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		String shiftId = "L001-" + String.format("%tY%<tm%<td", tomorrow) + "-0930-E01";
		return OrderServices.book(store(), mId, shiftId,
				"[{\"tckName\":\"张三\",\"certType\":\"1\",\"certNO\":\"110101199001011237\",\"tckType\":\"全票\"}]");
	}

	static JsonObject order(String orderNo) {
		return OrderServices.order(store(), orderNo);
	}

	/** Moves an order's booking time back, so that only the given time is left to pay it. */
	static void leaveToPay(String orderNo, long millis) {
		long payMillis = Long.parseLong(Store.text(store().object("orderrules"), "payMinutes", "30")) * 60000;
		order(orderNo).addProperty("orderTime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(store().nowMillis() - payMillis + millis));
	}

	/** Opens the cashier for an order as the app does (PayHomeActivity.launch) and lets it load. */
	static ActivityController<PayHomeActivity> cashier(String orderNo) throws Exception {
		Activity app = Screens.setup(Robolectric.buildActivity(Activity.class)).get();
		PayHomeActivity.launch(app, orderNo, "", "");
		ActivityController<PayHomeActivity> cashier = Screens.setup(Robolectric.buildActivity(PayHomeActivity.class,
				shadowOf(app).getNextStartedActivity()));
		Screens.settle(java.time.Duration.ofSeconds(3));
		return cashier;
	}

	/** Opens the screen an activity started. */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no screen started by " + from.getClass().getSimpleName());
		}
		return Screens.open(intent);
	}

	static String texts(Activity activity) {
		return Screens.texts(activity.getWindow().getDecorView()).toString();
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		Screens.settle(java.time.Duration.ofSeconds(3));
	}

	/** Reads a page as the web views would (over HTTPS, trusting the pay server's certificate). */
	static String page(String url) throws Exception {
		Scanner in = new Scanner(new URL(new URI(url).toASCIIString()).openStream(), "UTF-8");
		try {
			return in.useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	/** The address of a page's link with the given id. */
	static String link(String html, String id) {
		Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(html);
		if (!m.find()) {
			throw new AssertionError("no link " + id + " in " + html);
		}
		return m.group(1).replace("&amp;", "&");
	}
}
