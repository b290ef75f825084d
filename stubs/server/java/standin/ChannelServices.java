// Stand-in for the app's ticketing API server (not served by any registry): the channel host
// (ApiUrls.CHANNEL_HOST). /apiOnoff?p=<platform> says whether coupons are on for that platform
// (MainActivity reads data[0].on, "1" = on): the coupon campaign of settings.json runs today and
// lists the platform. /apiDiscountList answers the coupons of a member (phone) from coupons.json:
// type "all" every coupon of the member (type 1 usable, 0 used or out of date), type "available"
// those usable on the shift given (cityId, price in fen) while the campaign is on, the largest first.
// /apiRedEnvelopes?phone= answers the red-envelope share campaigns of coupons.json that run now.
// The files the data names (the rules page, images, the release download) are served by ApiServer
// from stubs/data/www.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ChannelServices {

	private ChannelServices() {
	}

	static void register(ApiServer server) {
		server.channel("/apiOnoff", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				String platform = call.require("p", "缺少平台参数p");
				JsonObject onoff = new JsonObject();
				onoff.addProperty("on", discountOn(call.store, platform) ? "1" : "0");
				JsonArray data = new JsonArray();
				data.add(onoff);
				JsonObject answer = new JsonObject();
				answer.add("data", data);
				return answer;
			}
		});
		server.channel("/apiRedEnvelopes", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				call.require("phone", "请先登录");
				JsonArray data = new JsonArray();
				JsonElement envelopes = call.store.object("coupons").get("envelopes");
				for (JsonElement e : envelopes == null ? new JsonArray() : envelopes.getAsJsonArray()) {
					if (running(call.store, e.getAsJsonObject())) {
						data.add(e.getAsJsonObject().deepCopy());
					}
				}
				JsonObject answer = new JsonObject();
				answer.add("data", data);
				return answer;
			}
		});
		server.channel("/apiDiscountList", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return discounts(call);
			}
		});
	}

	/** /apiDiscountList: the member's coupons as the app's Discount list, and the rules page. */
	static JsonElement discounts(Call call) throws Refusal {
		Store store = call.store;
		String phone = call.require("phone", "请先登录");
		boolean all = "all".equals(call.param("type", "all"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		synchronized (store) {
			for (JsonElement e : coupons(store)) {
				JsonObject coupon = e.getAsJsonObject();
				if (!phone.equals(Store.text(coupon, "owner", ""))) {
					continue;
				}
				boolean usable = usable(store, coupon, phone, all ? null : call.param("cityId", ""), call.param("price", "0"));
				if (all || usable && discountOn(store, SysServices.platform(call).isEmpty() ? "android" : SysServices.platform(call))) {
					JsonObject out = new JsonObject();
					for (String key : new String[] { "did", "aid", "title", "text", "phone", "money", "limitedprice", "starttime",
							"endtime", "fid", "produceType" }) {
						out.addProperty(key, Store.text(coupon, key, ""));
					}
					out.addProperty("endtimes", Store.text(coupon, "endtime", ""));
					out.addProperty("code", "");
					out.addProperty("type", usable ? 1 : 0);
					found.add(out);
				}
			}
		}
		Collections.sort(found, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(Double.parseDouble(Store.text(b, "money", "0")), Double.parseDouble(Store.text(a, "money", "0")));
			}
		});
		JsonArray data = new JsonArray();
		for (JsonObject coupon : found) {
			data.add(coupon);
		}
		JsonObject answer = new JsonObject();
		answer.add("data", data);
		answer.addProperty("discountremarks", Store.text(store.object("coupons"), "remarks", ""));
		return answer;
	}

	/** The coupon with this did, or null. */
	static JsonObject coupon(Store store, String did) {
		for (JsonElement e : coupons(store)) {
			if (did.equals(Store.text(e.getAsJsonObject(), "did", ""))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Whether the member (mobile) can use the coupon now: not used, within its dates and, when cityId
	 * is given, on a ticket of price (fen) from that start place (its limitedprice, its cityIds).
	 */
	static boolean usable(Store store, JsonObject coupon, String mobile, String cityId, String price) {
		if (!mobile.equals(Store.text(coupon, "owner", "")) || Store.flag(coupon, "used") || !running(store, coupon)) {
			return false;
		}
		if (cityId == null) {
			return true;
		}
		double fen;
		try {
			fen = Double.parseDouble(price);
		} catch (NumberFormatException e) {
			return false;
		}
		if (fen < Double.parseDouble(Store.text(coupon, "limitedprice", "0")) * 100) {
			return false;
		}
		if ("-1".equals(Store.text(coupon, "fid", "")) && coupon.has("cityIds")) {
			for (JsonElement c : coupon.getAsJsonArray("cityIds")) {
				if (c.getAsString().equals(cityId)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/** Whether now lies between the item's starttime and endtime ("yyyy/MM/dd HH:mm:ss"). */
	private static boolean running(Store store, JsonObject item) {
		String now = store.now();
		return now.compareTo(Store.text(item, "starttime", "").replace('/', '-')) >= 0
				&& now.compareTo(Store.text(item, "endtime", "").replace('/', '-')) <= 0;
	}

	private static JsonArray coupons(Store store) {
		JsonObject file = store.object("coupons");
		if (!file.has("coupons")) {
			file.add("coupons", new JsonArray());
		}
		return file.getAsJsonArray("coupons");
	}

	/** Whether the coupon campaign (settings.json "discount") runs today for platform. */
	static boolean discountOn(Store store, String platform) {
		JsonObject discount = store.object("settings").getAsJsonObject("discount");
		if (discount == null || !store.activeToday(discount)) {
			return false;
		}
		for (JsonElement p : discount.getAsJsonArray("platforms")) {
			if (p.getAsString().equalsIgnoreCase(platform)) {
				return true;
			}
		}
		return false;
	}
}
