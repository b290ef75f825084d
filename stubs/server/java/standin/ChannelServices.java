// Stand-in for the app's ticketing API server (not served by any registry): the channel host
// (ApiUrls.CHANNEL_HOST). /apiOnoff?p=<platform> says whether coupons are on for that platform
// (MainActivity reads data[0].on, "1" = on): the coupon campaign of settings.json runs today and
// lists the platform.
package standin;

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
