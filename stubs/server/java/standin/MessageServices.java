// Stand-in for the app's ticketing API server (not served by any registry): the notice services
// member/pull_msgs (the notices list: the system notices of notices.json and the notices of the
// brands of brands.json, newest first, those already sent) and member/get_msgdetail (one notice).
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class MessageServices {

	private MessageServices() {
	}

	static void register(ApiServer server) {
		server.api("member/pull_msgs", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return pullMessages(call);
			}
		});
		server.api("member/get_msgdetail", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				String msgId = call.require("msgId", "请选择消息");
				for (JsonObject notice : notices(call.store)) {
					if (msgId.equals(Store.text(notice, "msgId", ""))) {
						return notice;
					}
				}
				throw new Refusal("消息不存在");
			}
		});
	}

	/** msgList: page pageNo (from 1, pageSize a page) of the notices, newest first. */
	static JsonObject pullMessages(Call call) throws Refusal {
		int pageNo = positive(call.param("pageNo", "1"));
		int pageSize = positive(call.param("pageSize", "15"));
		List<JsonObject> notices = notices(call.store);
		JsonArray page = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i < Math.min(notices.size(), pageNo * pageSize); i++) {
			JsonObject item = notices.get(i).deepCopy();
			// The list shows title and time; the text comes with member/get_msgdetail.
			item.remove("content");
			// The request names no member, so nothing is known read here: the notice's own time
			// leaves the red dot to the app's read marks (as brand/get_branddetail does for guests).
			item.addProperty("lastReadTime", Store.text(item, "sendTime", ""));
			// The day alone ("yyyy-MM-dd"), as its readers take it: the home's DateUtils.isToday and
			// the notice lists' dates.
			item.addProperty("sendTime", Store.text(item, "sendTime", "").split(" ")[0]);
			page.add(item);
		}
		JsonObject answer = new JsonObject();
		answer.add("msgList", page);
		return answer;
	}

	/**
	 * The notices sent up to now, newest first: notices.json, and each brand's notices with the
	 * brand's id and name.
	 */
	static List<JsonObject> notices(Store store) {
		String now = store.now();
		List<JsonObject> out = new ArrayList<JsonObject>();
		synchronized (store) {
			for (JsonElement e : store.array("notices")) {
				out.add(e.getAsJsonObject().deepCopy());
			}
			JsonElement brands = store.object("brands").get("brands");
			if (brands != null && brands.isJsonArray()) {
				for (JsonElement b : brands.getAsJsonArray()) {
					JsonObject brand = b.getAsJsonObject();
					JsonElement list = brand.get("notices");
					if (list == null || !list.isJsonArray()) {
						continue;
					}
					for (JsonElement n : list.getAsJsonArray()) {
						JsonObject notice = n.getAsJsonObject().deepCopy();
						notice.addProperty("brandId", Store.text(brand, "brandId", ""));
						notice.addProperty("brandName", Store.text(brand, "brandName", ""));
						out.add(notice);
					}
				}
			}
		}
		List<JsonObject> sent = new ArrayList<JsonObject>();
		for (JsonObject notice : out) {
			if (Store.text(notice, "sendTime", "").compareTo(now) <= 0) {
				sent.add(notice);
			}
		}
		Collections.sort(sent, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Store.text(b, "sendTime", "").compareTo(Store.text(a, "sendTime", ""));
			}
		});
		return sent;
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
		throw new Refusal("分页参数有误");
	}
}
