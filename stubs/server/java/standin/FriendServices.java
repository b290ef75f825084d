// Stand-in for the app's ticketing API server (not served by any registry): a member's saved
// passengers ("常用乘车人", the app's entity.FriendInfo), kept in friends.json (in memory).
// member/pull_mfriend lists the signed-in member's passengers (friendList), member/add_mfriend adds
// one, member/modify_mfriend changes one (mfId), member/del_friend deletes one (mfId). A passenger
// needs a name, a certificate type of the app's list (1 ID card .. 5), its number (an ID card number
// must be a valid one) and optionally a mobile; a member cannot save the same certificate, or the same
// mobile, twice.
package standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class FriendServices {

	/** Certificate types: the 1-based index of the app's arr_papers. */
	static final int CERT_TYPES = 5;
	static final String ID_CARD = "1";
	static final int NAME_MAX = 20;
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** What the app is told of a passenger (FriendInfo's fields). */
	private static final String[] PUBLIC_FIELDS = { "mfId", "mfName", "mfMobile", "mfCertType", "mfCertNo", "mfType" };
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";

	private FriendServices() {
	}

	static void register(ApiServer server) {
		server.api("member/pull_mfriend", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				synchronized (call.store) {
					String mId = Store.text(MemberServices.signedIn(call), "mId", "");
					JsonArray list = new JsonArray();
					for (JsonObject friend : friendsOf(call.store, mId)) {
						list.add(view(friend));
					}
					JsonObject answer = new JsonObject();
					answer.add("friendList", list);
					return answer;
				}
			}
		});
		server.api("member/add_mfriend", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				synchronized (call.store) {
					String mId = Store.text(MemberServices.signedIn(call), "mId", "");
					JsonObject friend = new JsonObject();
					friend.addProperty("mId", mId);
					friend.addProperty("mfId", nextId(call.store));
					fill(call, friend);
					friends(call.store).add(friend);
					return view(friend);
				}
			}
		});
		server.api("member/modify_mfriend", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				synchronized (call.store) {
					String mId = Store.text(MemberServices.signedIn(call), "mId", "");
					JsonObject friend = own(call, mId);
					fill(call, friend);
					return view(friend);
				}
			}
		});
		server.api("member/del_friend", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				synchronized (call.store) {
					String mId = Store.text(MemberServices.signedIn(call), "mId", "");
					JsonObject friend = own(call, mId);
					for (Iterator<JsonElement> it = friends(call.store).iterator(); it.hasNext();) {
						if (it.next() == friend) {
							it.remove();
						}
					}
					return null;
				}
			}
		});
	}

	/** The passenger list of friends.json (in memory). */
	public static JsonArray friends(Store store) {
		JsonObject data = store.object("friends");
		if (!data.has("friends")) {
			data.add("friends", new JsonArray());
		}
		return data.getAsJsonArray("friends");
	}

	/** A member's passengers, in the order they were saved. */
	public static List<JsonObject> friendsOf(Store store, String mId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : friends(store)) {
			if (Store.text(e.getAsJsonObject(), "mId", "").equals(mId)) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	/** A member's passenger by mfId, or null. */
	public static JsonObject byId(Store store, String mId, String mfId) {
		for (JsonObject friend : friendsOf(store, mId)) {
			if (Store.text(friend, "mfId", "").equals(mfId)) {
				return friend;
			}
		}
		return null;
	}

	/** Whether a number is a valid ID card number: 18 characters with the check code, or the old 15 digits. */
	public static boolean validIdCard(String no) {
		if (no.matches("\\d{15}")) {
			return true;
		}
		if (!no.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (no.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(no.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}

	/** The call's passenger (mfId) of this member; refused when the member has none such. */
	private static JsonObject own(Call call, String mId) throws Refusal {
		JsonObject friend = byId(call.store, mId, call.require("mfId", "请选择乘车人"));
		if (friend == null) {
			throw new Refusal("乘车人不存在");
		}
		return friend;
	}

	/** Checks the call's passenger fields against the rules and the member's other passengers, then sets them. */
	private static void fill(Call call, JsonObject friend) throws Refusal {
		String name = call.require("mfName", "请输入乘车人姓名");
		if (name.length() > NAME_MAX) {
			throw new Refusal("姓名不能超过" + NAME_MAX + "个字");
		}
		String type = call.param("mfCertType", ID_CARD);
		if (!type.matches("\\d+") || Integer.parseInt(type) < 1 || Integer.parseInt(type) > CERT_TYPES) {
			throw new Refusal("证件类型不正确");
		}
		String certNo = call.require("mfCertNo", "请输入证件号码");
		if (ID_CARD.equals(type) && !validIdCard(certNo)) {
			throw new Refusal("请输入有效的身份证号");
		}
		String mobile = call.param("mfMobile", "").trim();
		if ("null".equals(mobile)) {
			mobile = "";
		}
		if (!mobile.isEmpty() && !MOBILE.matcher(mobile).matches()) {
			throw new Refusal("手机号格式不正确");
		}
		String mfId = Store.text(friend, "mfId", "");
		for (JsonObject other : friendsOf(call.store, Store.text(friend, "mId", ""))) {
			if (Store.text(other, "mfId", "").equals(mfId)) {
				continue;
			}
			if (type.equals(Store.text(other, "mfCertType", "")) && certNo.equalsIgnoreCase(Store.text(other, "mfCertNo", ""))) {
				throw new Refusal("该证件号已存在");
			}
			if (!mobile.isEmpty() && mobile.equals(Store.text(other, "mfMobile", ""))) {
				throw new Refusal("该手机号已被其他乘车人使用");
			}
		}
		friend.addProperty("mfName", name);
		friend.addProperty("mfCertType", type);
		friend.addProperty("mfCertNo", certNo);
		friend.addProperty("mfMobile", mobile);
		friend.addProperty("mfType", call.param("mfType", "0"));
	}

	private static String nextId(Store store) {
		int last = 0;
		for (JsonElement e : friends(store)) {
			String id = Store.text(e.getAsJsonObject(), "mfId", "");
			if (id.matches("F\\d+")) {
				last = Math.max(last, Integer.parseInt(id.substring(1)));
			}
		}
		return String.format("F%04d", last + 1);
	}

	private static JsonObject view(JsonObject friend) {
		JsonObject out = new JsonObject();
		for (String field : PUBLIC_FIELDS) {
			out.addProperty(field, Store.text(friend, field, ""));
		}
		return out;
	}
}
