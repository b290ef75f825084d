// Stand-in for the app's ticketing API server (not served by any registry): the services of the user
// centre. sys/user_feedback keeps a member's (or a guest's) feedback, sys/getabout and
// sys/getdisclaimer answer the texts of usercenter.json, member/modify_portrait takes a member's
// avatar (an upload, part "portrait", JPEG or PNG), keeps it in memory, serves it at
// PORTRAIT_PATH<mId>-<n>.jpg on the same host and makes it the member's logoPic.
package standin;

import java.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class UserCenterServices {

	/** The longest feedback the app lets a member send (FeedBackActivity). */
	static final int FEEDBACK_MAX = 200;
	/** The largest avatar accepted (the app sends a JPEG of at most 300x300). */
	static final int PORTRAIT_MAX_BYTES = 2 * 1024 * 1024;
	public static final String PORTRAIT_PATH = "/standin/portrait/";
	private static final java.util.regex.Pattern MOBILE = java.util.regex.Pattern.compile("^1[3-9]\\d{9}$");

	private UserCenterServices() {
	}

	static void register(ApiServer server) {
		server.api("sys/user_feedback", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return feedback(call);
			}
		});
		server.api("sys/getabout", new Service() {
			@Override
			public JsonElement answer(Call call) {
				return content(call.store, "about");
			}
		});
		server.api("sys/getdisclaimer", new Service() {
			@Override
			public JsonElement answer(Call call) {
				return content(call.store, "disclaimer");
			}
		});
		server.api("member/modify_portrait", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return modifyPortrait(call);
			}
		});
	}

	/** The feedback received, oldest first: mId ("" for a guest), mobile, content, time. */
	public static JsonArray feedbackList(Store store) {
		JsonObject data = store.object("usercenter");
		if (!data.has("feedback")) {
			data.add("feedback", new JsonArray());
		}
		return data.getAsJsonArray("feedback");
	}

	static JsonElement feedback(Call call) throws Refusal {
		String content = call.require("content", "请输入反馈内容");
		if (content.length() > FEEDBACK_MAX) {
			throw new Refusal("反馈内容不能超过" + FEEDBACK_MAX + "字");
		}
		String mobile = call.param("mobile", "");
		if (!mobile.isEmpty() && !MOBILE.matcher(mobile).matches()) {
			throw new Refusal("手机号码格式不正确");
		}
		String mId = call.param("mId", "");
		synchronized (call.store) {
			if (!mId.isEmpty() && MemberServices.byId(call.store, mId) == null) {
				throw new Refusal("会员不存在，请重新登录");
			}
			JsonObject item = new JsonObject();
			item.addProperty("mId", mId);
			item.addProperty("mobile", mobile);
			item.addProperty("content", content);
			item.addProperty("time", call.store.now());
			feedbackList(call.store).add(item);
			return null;
		}
	}

	static JsonObject content(Store store, String key) {
		JsonObject answer = new JsonObject();
		answer.addProperty("content", Store.text(store.object("usercenter"), key, ""));
		return answer;
	}

	static JsonElement modifyPortrait(Call call) throws Refusal {
		byte[] image = call.files.get("portrait");
		if (image == null || image.length == 0) {
			throw new Refusal("请选择头像图片");
		}
		if (!isJpeg(image) && !isPng(image)) {
			throw new Refusal("头像须为JPG或PNG图片");
		}
		if (image.length > PORTRAIT_MAX_BYTES) {
			throw new Refusal("头像图片不能超过2M");
		}
		synchronized (call.store) {
			JsonObject member = MemberServices.signedIn(call);
			String mId = Store.text(member, "mId", "");
			JsonObject portraits = call.store.object("portraits");
			// A new name for each upload, so that image caches do not show the old one.
			String name = mId + "-" + (portraits.size() + 1) + ".jpg";
			portraits.addProperty(name, Base64.getEncoder().encodeToString(image));
			String url = "http://" + call.host + PORTRAIT_PATH + name;
			member.addProperty("logoPic", url);
			JsonObject answer = new JsonObject();
			answer.addProperty("logoPic", url);
			return answer;
		}
	}

	/** The avatar served at path, or null when path names none. */
	static byte[] portrait(Store store, String path) {
		if (path == null || !path.startsWith(PORTRAIT_PATH)) {
			return null;
		}
		JsonElement image = store.object("portraits").get(path.substring(PORTRAIT_PATH.length()));
		return image == null ? null : Base64.getDecoder().decode(image.getAsString());
	}

	private static boolean isJpeg(byte[] b) {
		return b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff;
	}

	private static boolean isPng(byte[] b) {
		return b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
	}
}
