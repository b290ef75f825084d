// Stand-in for the app's ticketing API server (not served by any registry): the sys/ services.
// sys/init_verify answers the start-up settings (BusApplication.onEventMainThread): booking window,
// latest release and whether the caller must update, share URL, number of new notices, and the page
// settings (loadProperties) worked out from the data: settings.json, releases.json, ads.json,
// notices.json.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class SysServices {

	private SysServices() {
	}

	static void register(ApiServer server) {
		server.api("sys/init_verify", new Service() {
			@Override
			public JsonElement answer(Call call) {
				return initVerify(call);
			}
		});
	}

	static JsonObject initVerify(Call call) {
		Store store = call.store;
		JsonObject settings = store.object("settings");
		JsonObject answer = new JsonObject();
		answer.addProperty("bookDays", settings.get("bookDays").getAsInt());
		answer.addProperty("defaultDateLimit", Store.text(settings, "defaultDateLimit", "16:00"));
		answer.addProperty("appShareUrl", Store.text(settings, "appShareUrl", ""));

		JsonObject latest = latestRelease(store);
		if (latest != null) {
			answer.addProperty("version", Store.text(latest, "version", ""));
			answer.addProperty("versionDesc", Store.text(latest, "desc", ""));
			answer.addProperty("versionTime", Store.text(latest, "time", ""));
			answer.addProperty("url", Store.text(latest, "url", ""));
		}
		answer.addProperty("isForceUpdate", mustUpdate(store, clientVersion(call)) ? "1" : "0");
		answer.addProperty("count", newNotices(store, call.param("lastReadTime")));
		answer.addProperty("loadProperties", loadProperties(call).toString());
		return answer;
	}

	/** The release with the highest version number, or null when there is none. */
	static JsonObject latestRelease(Store store) {
		JsonObject latest = null;
		for (JsonElement e : store.array("releases")) {
			JsonObject release = e.getAsJsonObject();
			if (latest == null || compareVersions(Store.text(release, "version", ""),
					Store.text(latest, "version", "")) > 0) {
				latest = release;
			}
		}
		return latest;
	}

	/** The app's version name: upgrade, else div without its platform prefix ("android1.0"). */
	static String clientVersion(Call call) {
		String version = call.param("upgrade", null);
		if (version == null) {
			String div = call.param("div", "");
			version = div.replaceFirst("^[^0-9]*", "");
		}
		return version.isEmpty() ? null : version;
	}

	/** A caller must update when a mandatory release is newer than its version. */
	static boolean mustUpdate(Store store, String version) {
		if (version == null) {
			return false;
		}
		for (JsonElement e : store.array("releases")) {
			JsonObject release = e.getAsJsonObject();
			if (Store.flag(release, "mandatory") && compareVersions(Store.text(release, "version", ""), version) > 0) {
				return true;
			}
		}
		return false;
	}

	/** Compares dotted version numbers part by part as numbers (1.10 is after 1.9; 1.0 equals 1.0.0). */
	static int compareVersions(String a, String b) {
		String[] x = a.split("[^0-9]+");
		String[] y = b.split("[^0-9]+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/** Notices sent after lastReadTime (all when it is absent) and not after now. */
	static int newNotices(Store store, String lastReadTime) {
		String now = store.now();
		int count = 0;
		for (JsonElement e : store.array("notices")) {
			String sent = Store.text(e.getAsJsonObject(), "sendTime", "");
			if ((lastReadTime == null || sent.compareTo(lastReadTime) > 0) && sent.compareTo(now) <= 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The page settings by position: A20A splash ad, P20A pay-result ad, B10A home banners (ads of
	 * the day), E20A service phone, D20A coupon switch, B10B home blocks, B10C bottom buttons.
	 */
	static JsonObject loadProperties(Call call) {
		Store store = call.store;
		JsonObject settings = store.object("settings");
		JsonObject props = new JsonObject();
		for (String slot : new String[] { "A20A", "P20A" }) {
			List<JsonObject> ads = adsOfToday(store, slot);
			if (!ads.isEmpty()) {
				JsonObject ad = ads.get(0);
				JsonObject out = new JsonObject();
				for (String key : new String[] { "path", "link", "startDate", "endDate", "showSecond" }) {
					out.addProperty(key, Store.text(ad, key, ""));
				}
				props.add(slot, out);
			}
		}
		JsonArray banners = new JsonArray();
		for (JsonObject ad : adsOfToday(store, "B10A")) {
			JsonObject out = new JsonObject();
			for (String key : new String[] { "path", "link", "startDate", "endDate" }) {
				out.addProperty(key, Store.text(ad, key, ""));
			}
			out.addProperty("sort", sort(ad));
			banners.add(out);
		}
		props.add("B10A", banners);

		JsonObject tel = new JsonObject();
		tel.addProperty("supportTel", Store.text(settings, "supportTel", ""));
		props.add("E20A", tel);

		JsonObject discount = new JsonObject();
		discount.addProperty("showDiscount", ChannelServices.discountOn(store, platform(call)) ? "1" : "0");
		props.add("D20A", discount);

		JsonObject home = settings.getAsJsonObject("home");
		JsonObject travel = new JsonObject();
		travel.addProperty("showBlankType", Store.flag(home, "showQueryHistory") ? "1" : "0");
		travel.addProperty("showTodayTrip", Store.flag(home, "showTodayTrip") ? "1" : "0");
		props.add("B10B", travel);

		// One character per bottom button, in button order: 1 shown, 0 hidden.
		StringBuilder buttons = new StringBuilder();
		for (JsonElement e : settings.getAsJsonArray("bottomButtons")) {
			buttons.append(Store.flag(e.getAsJsonObject(), "show") ? '1' : '0');
		}
		JsonObject bottom = new JsonObject();
		bottom.addProperty("showBottomBtn", buttons.toString());
		props.add("B10C", bottom);
		return props;
	}

	/** The ads of a position that run today, by their sort number. */
	static List<JsonObject> adsOfToday(Store store, String slot) {
		List<JsonObject> ads = new ArrayList<JsonObject>();
		for (JsonElement e : store.array("ads")) {
			JsonObject ad = e.getAsJsonObject();
			if (slot.equals(Store.text(ad, "slot", "")) && store.activeToday(ad)) {
				ads.add(ad);
			}
		}
		Collections.sort(ads, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Integer.compare(sort(a), sort(b));
			}
		});
		return ads;
	}

	private static int sort(JsonObject ad) {
		return Integer.parseInt(Store.text(ad, "sort", "0"));
	}

	/** The caller's platform: the prefix of div ("android1.0"), else android for terminalType 1. */
	static String platform(Call call) {
		String prefix = call.param("div", "").replaceFirst("[0-9].*$", "");
		if (!prefix.isEmpty()) {
			return prefix;
		}
		return "1".equals(call.param("terminalType")) ? "android" : "";
	}
}
