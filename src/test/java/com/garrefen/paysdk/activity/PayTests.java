package com.garrefen.paysdk.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;

import org.robolectric.Robolectric;

import host.Screens;
import standin.PayServer;
import standin.StandIns;
import standin.Store;

/** What the pay module's tests share: orders on the stand-in, and the cashier opened the app's way. */
final class PayTests {

	/** The member of the orders here (members.json), who has one ICBC card bound (pay.json). */
	static final String MOBILE = "13800000001";

	private PayTests() {
	}

	static Store store() {
		return StandIns.api().store;
	}

	/**
	 * Puts an unpaid order in the API server's Store, as booking leaves it: amount, coupon, trip, and
	 * booked the given time ago (the pay time runs from then).
	 */
	static JsonObject order(String orderNo, String settleAmount, long bookedAgoMillis) {
		JsonObject order = new JsonObject();
		order.addProperty("orderId", orderNo);
		order.addProperty("mId", "M0001");
		order.addProperty("mobile", MOBILE);
		order.addProperty("orderState", "0");
		order.addProperty("totPrice", "50.00");
		order.addProperty("discountAmount", "5.00");
		order.addProperty("settleAmount", settleAmount);
		order.addProperty("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(store().nowMillis() - bookedAgoMillis));
		order.addProperty("sendDate", "2030-05-01");
		order.addProperty("sendTime", "08:30");
		order.addProperty("sendStationName", "北京六里桥");
		order.addProperty("endPortName", "天津");
		order.addProperty("billNum", "2");
		PayServer.orders(store()).add(order);
		return order;
	}

	static JsonObject findOrder(String orderNo) {
		for (JsonElement e : PayServer.orders(store())) {
			if (orderNo.equals(e.getAsJsonObject().get("orderId").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Opens the cashier for an order as the app does (PayHomeActivity.launch) and lets it load. */
	static PayHomeActivity cashier(String orderNo) throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		PayHomeActivity.launch(app, orderNo, "", "");
		return (PayHomeActivity) Screens.open(shadowOf(app).getNextStartedActivity());
	}
}
