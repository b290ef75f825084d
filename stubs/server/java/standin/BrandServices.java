// Stand-in for the app's ticketing API server (not served by any registry): the brand/ services of
// the brand alliance (utils.ApiUrls getBrandListUrl, getBrandDetailUrl, getFollowBrandUrl,
// getUnfollowBrandUrl), over brands.json: the brands, their hot lines and notices, and which brands
// each member follows (kept in the store, changed by follow and unfollow).
package standin;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class BrandServices {

	/** Path of the brand logos on the API host: LOGO_PATH + brandId + ".png". */
	static final String LOGO_PATH = "/brand/logo/";

	private BrandServices() {
	}

	static void register(ApiServer server) {
		server.api("brand/pull_brands", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return pullBrands(call);
			}
		});
		server.api("brand/get_branddetail", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return brandDetail(call);
			}
		});
		server.api("brand/add_focus", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return follow(call, true);
			}
		});
		server.api("brand/cancel_focus", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return follow(call, false);
			}
		});
	}

	/**
	 * brandList: page pageNo (from 1, pageSize a page) of all brands, or with isFocus "1" of the
	 * brands the member follows (members only). otherList: the first pageSize brands the member does
	 * not follow (the alliance grid).
	 */
	static JsonObject pullBrands(Call call) throws Refusal {
		String mId = call.param("mId", "");
		boolean followedOnly = "1".equals(call.param("isFocus"));
		if (followedOnly && mId.isEmpty()) {
			throw new Refusal("请先登录");
		}
		int pageNo = positive(call.param("pageNo", "1"));
		int pageSize = positive(call.param("pageSize", "20"));
		synchronized (call.store) {
			List<String> followed = followed(call.store, mId);
			List<JsonObject> selected = new ArrayList<JsonObject>();
			JsonArray others = new JsonArray();
			for (JsonElement e : brands(call.store)) {
				JsonObject brand = e.getAsJsonObject();
				boolean focus = followed.contains(Store.text(brand, "brandId", ""));
				if (focus || !followedOnly) {
					selected.add(brand);
				}
				if (!focus && others.size() < pageSize) {
					others.add(summary(call, brand, false));
				}
			}
			JsonArray page = new JsonArray();
			for (int i = (pageNo - 1) * pageSize; i < selected.size() && i < pageNo * pageSize; i++) {
				JsonObject brand = selected.get(i);
				page.add(summary(call, brand, followed.contains(Store.text(brand, "brandId", ""))));
			}
			JsonObject answer = new JsonObject();
			answer.add("brandList", page);
			answer.add("otherList", others);
			return answer;
		}
	}

	/**
	 * brandDetail (all BrandInfo fields, isFocus for the member), noticeList (the brand's notices
	 * sent by now, newest first) and hotLineList. A notice's lastReadTime is when the member last
	 * opened this brand before; a guest or a first visit gets the notice's own sendTime, which leaves
	 * the red dot to the app's own read marks.
	 */
	static JsonObject brandDetail(Call call) throws Refusal {
		String mId = call.param("mId", "");
		String brandId = call.require("brandId", "请选择品牌");
		synchronized (call.store) {
			JsonObject brand = brand(call.store, brandId);
			JsonObject detail = summary(call, brand, followed(call.store, mId).contains(brandId));
			for (String key : new String[] { "description", "address", "phone", "about" }) {
				detail.addProperty(key, Store.text(brand, key, ""));
			}
			String now = call.store.now();
			String lastVisit = null;
			if (!mId.isEmpty()) {
				JsonObject visits = member(state(call.store), "visits", mId);
				lastVisit = Store.text(visits, brandId, null);
				visits.addProperty(brandId, now);
			}
			List<JsonObject> notices = new ArrayList<JsonObject>();
			for (JsonElement e : array(brand, "notices")) {
				JsonObject notice = e.getAsJsonObject();
				String sent = Store.text(notice, "sendTime", "");
				if (sent.compareTo(now) <= 0) {
					JsonObject out = notice.deepCopy();
					out.addProperty("brandId", brandId);
					out.addProperty("brandName", Store.text(brand, "brandName", ""));
					out.addProperty("lastReadTime", lastVisit != null ? lastVisit : sent);
					int at = 0;
					while (at < notices.size() && Store.text(notices.get(at), "sendTime", "").compareTo(sent) >= 0) {
						at++;
					}
					notices.add(at, out);
				}
			}
			JsonArray noticeList = new JsonArray();
			for (JsonObject notice : notices) {
				noticeList.add(notice);
			}
			JsonObject answer = new JsonObject();
			answer.add("brandDetail", detail);
			answer.add("noticeList", noticeList);
			answer.add("hotLineList", array(brand, "hotLines").deepCopy());
			return answer;
		}
	}

	/** Follows (or unfollows) a brand for the member; doing it twice changes nothing more. */
	static JsonElement follow(Call call, boolean focus) throws Refusal {
		String mId = call.require("mId", "请先登录");
		String brandId = call.require("brandId", "请选择品牌");
		synchronized (call.store) {
			brand(call.store, brandId);
			JsonObject follows = state(call.store).getAsJsonObject("follows");
			JsonArray list = follows.has(mId) ? follows.getAsJsonArray(mId) : new JsonArray();
			follows.add(mId, list);
			JsonElement id = new JsonPrimitive(brandId);
			if (focus && !list.contains(id)) {
				list.add(id);
			} else if (!focus) {
				list.remove(id);
			}
			return null;
		}
	}

	/**
	 * Whether a bus company (a shift's companyName) runs under the brand; for the search services
	 * when a search is limited to a brand (brandId). An unknown brand runs no company.
	 */
	public static boolean runs(Store store, String brandId, String companyName) {
		synchronized (store) {
			for (JsonElement e : brands(store)) {
				JsonObject brand = e.getAsJsonObject();
				if (brandId.equals(Store.text(brand, "brandId", ""))) {
					for (JsonElement c : array(brand, "companies")) {
						if (c.getAsString().equals(companyName)) {
							return true;
						}
					}
				}
			}
			return false;
		}
	}

	/** The brand ids the member follows, in the order followed (none for a guest). */
	static List<String> followed(Store store, String mId) {
		List<String> ids = new ArrayList<String>();
		JsonObject follows = state(store).getAsJsonObject("follows");
		if (!mId.isEmpty() && follows.has(mId)) {
			for (JsonElement e : follows.getAsJsonArray(mId)) {
				ids.add(e.getAsString());
			}
		}
		return ids;
	}

	private static JsonObject state(Store store) {
		JsonObject data = store.object("brands");
		if (!data.has("follows")) {
			data.add("follows", new JsonObject());
		}
		return data;
	}

	private static JsonArray brands(Store store) {
		return array(state(store), "brands");
	}

	private static JsonObject brand(Store store, String brandId) throws Refusal {
		for (JsonElement e : brands(store)) {
			if (brandId.equals(Store.text(e.getAsJsonObject(), "brandId", ""))) {
				return e.getAsJsonObject();
			}
		}
		throw new Refusal("品牌不存在");
	}

	/**
	 * The list fields of a brand (what the grid shows), with isFocus "1" or "0"; brandIcon is the
	 * logo's address on the host the app called, or "" for a brand without a logo.
	 */
	private static JsonObject summary(Call call, JsonObject brand, boolean focus) {
		JsonObject out = new JsonObject();
		String brandId = Store.text(brand, "brandId", "");
		out.addProperty("brandId", brandId);
		out.addProperty("brandName", Store.text(brand, "brandName", ""));
		out.addProperty("brandIcon", brand.has("logo") ? "http://" + call.host + LOGO_PATH + brandId + ".png" : "");
		out.addProperty("starLevel", Store.text(brand, "starLevel", ""));
		out.addProperty("isFocus", focus ? "1" : "0");
		return out;
	}

	/** The PNG of a logo path (LOGO_PATH + brandId + ".png"), or null when the path is no brand's logo. */
	static byte[] logo(Store store, String path) {
		if (path == null || !path.startsWith(LOGO_PATH) || !path.endsWith(".png")) {
			return null;
		}
		String brandId = path.substring(LOGO_PATH.length(), path.length() - 4);
		synchronized (store) {
			for (JsonElement e : brands(store)) {
				JsonObject brand = e.getAsJsonObject();
				if (brandId.equals(Store.text(brand, "brandId", "")) && brand.has("logo")) {
					return Base64.getDecoder().decode(Store.text(brand, "logo", ""));
				}
			}
		}
		return null;
	}

	/** The object data[name][key], made when absent. */
	private static JsonObject member(JsonObject data, String name, String key) {
		if (!data.has(name)) {
			data.add(name, new JsonObject());
		}
		JsonObject map = data.getAsJsonObject(name);
		if (!map.has(key)) {
			map.add(key, new JsonObject());
		}
		return map.getAsJsonObject(key);
	}

	private static JsonArray array(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
	}

	private static int positive(String number) throws Refusal {
		try {
			int n = Integer.parseInt(number.trim());
			if (n > 0) {
				return n;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Refusal("分页参数错误");
	}
}
