// Stand-in for the app's ticketing API server (not served by any registry): members and their
// sign-in. sys/send_sms "sends" a 6-digit code (to SmsLog) for a purpose, the request's type: 1 sign
// in (or order lookup) by code, 2 registration, 3 new phone number, 4 password recovery; a code is
// good once, for its mobile and type, for CODE_MINUTES. member/user_login signs in by password or by
// a type-1 code; a code sign-in of an unknown number is refused with status "0" (not activated), and
// member/user_active then creates the member with the password the app made up (quick
// registration), which member/verifpass reports as not yet set by the member (flag "1") until
// member/modify_password changes it. member/user_register, user_checkmobile, recover_password,
// modify_mobile and modify_info work on the same members (members.json, kept in memory).
package standin;

import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class MemberServices {

	/** How long a code stays good. */
	static final long CODE_MINUTES = 10;
	/** Length limits of a password (the app asks for at least 6 characters). */
	static final int PASSWORD_MIN = 6, PASSWORD_MAX = 20;
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** The fields of a member that the app's LoginResponseBean (and its twins) read. */
	private static final String[] PUBLIC_FIELDS = { "mId", "mobile", "userName", "displayName", "proName", "cerType",
			"certNo", "status", "levName", "logoPic", "isNotify", "lastLoginTime" };

	private MemberServices() {
	}

	static void register(ApiServer server) {
		server.api("sys/send_sms", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return sendSms(call);
			}
		});
		server.api("sys/register_protocol", new Service() {
			@Override
			public JsonElement answer(Call call) {
				JsonObject answer = new JsonObject();
				answer.addProperty("content", Store.text(call.store.object("members"), "protocol", ""));
				return answer;
			}
		});
		server.api("member/user_checkmobile", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				String mobile = mobile(call, "mobile");
				JsonObject answer = new JsonObject();
				answer.addProperty("flag", byMobile(call.store, mobile) != null ? "1" : "0");
				return answer;
			}
		});
		server.api("member/user_login", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return login(call);
			}
		});
		server.api("member/user_active", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return activate(call);
			}
		});
		server.api("member/verifpass", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				JsonObject member = byMobile(call.store, mobile(call, "mobile"));
				if (member == null) {
					throw new Refusal("该手机号码尚未注册");
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("flag", Store.flag(member, "passwordSet") ? "0" : "1");
				return answer;
			}
		});
		server.api("member/user_register", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return registerMember(call);
			}
		});
		server.api("member/modify_password", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				synchronized (call.store) {
					JsonObject member = signedIn(call);
					String old = call.require("oldPassword", "请输入原密码");
					if (!old.equals(Store.text(member, "password", null))) {
						throw new Refusal("原密码错误");
					}
					setPassword(member, password(call, "newPassword"));
					return view(member);
				}
			}
		});
		server.api("member/recover_password", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				synchronized (call.store) {
					String mobile = mobile(call, "mobile");
					JsonObject member = byMobile(call.store, mobile);
					if (member == null) {
						throw new Refusal("该手机号码尚未注册");
					}
					String password = password(call, "newPassword");
					useCode(call.store, mobile, "4", call.param("verifyCode"));
					setPassword(member, password);
					return null;
				}
			}
		});
		server.api("member/modify_mobile", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				synchronized (call.store) {
					JsonObject member = signedIn(call);
					if (!call.require("pwd", "请输入登录密码").equals(Store.text(member, "password", null))) {
						throw new Refusal("登录密码错误");
					}
					String mobile = mobile(call, "mobile");
					JsonObject holder = byMobile(call.store, mobile);
					if (holder == member) {
						throw new Refusal("新手机号码与原号码相同");
					} else if (holder != null) {
						throw new Refusal("该手机号码已被其他会员使用");
					}
					useCode(call.store, mobile, "3", call.param("verifyCode"));
					if (Store.text(member, "mobile", "").equals(Store.text(member, "userName", ""))) {
						member.addProperty("userName", mobile);
					}
					member.addProperty("mobile", mobile);
					return null;
				}
			}
		});
		server.api("member/modify_info", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				synchronized (call.store) {
					JsonObject member = signedIn(call);
					member.addProperty("proName", call.require("proName", "请输入姓名"));
					member.addProperty("displayName", call.param("proName"));
					member.addProperty("cerType", call.param("certType", "1"));
					member.addProperty("certNo", call.require("certNo", "请输入证件号码"));
					return null;
				}
			}
		});
	}

	/** sys/send_sms: checks the number against the purpose, then "sends" a new code for it. */
	static JsonElement sendSms(Call call) throws Refusal {
		String mobile = mobile(call, "mobile");
		String type = call.require("type", "缺少验证码类型");
		synchronized (call.store) {
			JsonObject member = byMobile(call.store, mobile);
			if ("2".equals(type) || "3".equals(type)) {
				if (member != null) {
					throw new Refusal("该手机号码已注册");
				}
			} else if ("4".equals(type)) {
				if (member == null) {
					throw new Refusal("该手机号码尚未注册");
				}
			} else if (!"1".equals(type)) {
				throw new Refusal("不支持的验证码类型：" + type);
			}
			long now = call.store.nowMillis();
			String code = SmsLog.sendCode(mobile, type, now);
			JsonObject sent = new JsonObject();
			sent.addProperty("code", code);
			sent.addProperty("time", now);
			call.store.object("smsCodes").add(mobile + "/" + type, sent);
			return null;
		}
	}

	/**
	 * member/user_login: by password (loginName + password) or by code (loginName + verifyCode of
	 * type 1). A code sign-in of a number without a member is refused with status "0", and the number
	 * may then be activated (member/user_active) within CODE_MINUTES.
	 */
	static JsonElement login(Call call) throws Refusal {
		String mobile = mobile(call, "loginName");
		String code = call.param("verifyCode", "");
		String password = call.param("password", "");
		synchronized (call.store) {
			JsonObject member = byMobile(call.store, mobile);
			if (!code.isEmpty()) {
				useCode(call.store, mobile, "1", code);
				if (member == null) {
					call.store.object("activations").addProperty(mobile, call.store.nowMillis());
					JsonObject pending = new JsonObject();
					pending.addProperty("mobile", mobile);
					pending.addProperty("status", "0");
					throw new Refusal("该手机号码尚未激活", pending);
				}
			} else if (password.isEmpty() || "null".equals(password)) {
				throw new Refusal("请输入密码或验证码");
			} else if (member == null || !password.equals(Store.text(member, "password", null))) {
				throw new Refusal("手机号码或密码错误");
			}
			member.addProperty("lastLoginTime", call.store.now());
			return view(member);
		}
	}

	/** member/user_active: creates the member of a number that has just signed in by code. */
	static JsonElement activate(Call call) throws Refusal {
		String mobile = mobile(call, "mobile");
		String password = password(call, "password");
		synchronized (call.store) {
			JsonObject activations = call.store.object("activations");
			JsonElement since = activations.get(mobile);
			if (since == null || call.store.nowMillis() - since.getAsLong() > CODE_MINUTES * 60000) {
				throw new Refusal("请先用短信验证码登录");
			}
			activations.remove(mobile);
			if (byMobile(call.store, mobile) != null) {
				throw new Refusal("该手机号码已注册");
			}
			JsonObject member = newMember(call.store, mobile, password, false);
			member.addProperty("lastLoginTime", call.store.now());
			return view(member);
		}
	}

	/** member/user_register: a new member with a type-2 code and the member's own password. */
	static JsonElement registerMember(Call call) throws Refusal {
		String mobile = mobile(call, "mobile");
		String password = password(call, "password");
		synchronized (call.store) {
			if (byMobile(call.store, mobile) != null) {
				throw new Refusal("该手机号码已注册");
			}
			useCode(call.store, mobile, "2", call.param("verifyCode"));
			JsonObject member = newMember(call.store, mobile, password, true);
			member.addProperty("lastLoginTime", call.store.now());
			return view(member);
		}
	}

	/** The member list of members.json (in memory). */
	public static JsonArray members(Store store) {
		JsonObject data = store.object("members");
		if (!data.has("members")) {
			data.add("members", new JsonArray());
		}
		return data.getAsJsonArray("members");
	}

	/** The member with this mobile number, or null. */
	public static JsonObject byMobile(Store store, String mobile) {
		return find(store, "mobile", mobile);
	}

	/** The member with this id, or null. */
	public static JsonObject byId(Store store, String mId) {
		return find(store, "mId", mId);
	}

	private static JsonObject find(Store store, String field, String value) {
		for (JsonElement e : members(store)) {
			if (Store.text(e.getAsJsonObject(), field, "").equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The member the call's mId names; refused when it names none. */
	static JsonObject signedIn(Call call) throws Refusal {
		JsonObject member = byId(call.store, call.require("mId", "请先登录"));
		if (member == null) {
			throw new Refusal("会员不存在，请重新登录");
		}
		return member;
	}

	/** Checks the code sent to mobile for the purpose and uses it up; refuses a wrong or old one. */
	static void useCode(Store store, String mobile, String type, String code) throws Refusal {
		if (code == null || code.trim().isEmpty()) {
			throw new Refusal("请输入验证码");
		}
		JsonObject codes = store.object("smsCodes");
		JsonObject sent = codes.getAsJsonObject(mobile + "/" + type);
		if (sent == null || !Store.text(sent, "code", "").equals(code.trim())) {
			throw new Refusal("验证码错误");
		}
		if (store.nowMillis() - sent.get("time").getAsLong() > CODE_MINUTES * 60000) {
			throw new Refusal("验证码已过期，请重新获取");
		}
		codes.remove(mobile + "/" + type);
	}

	private static String mobile(Call call, String key) throws Refusal {
		String mobile = call.require(key, "请输入手机号码");
		if (!MOBILE.matcher(mobile).matches()) {
			throw new Refusal("手机号码格式不正确");
		}
		return mobile;
	}

	private static String password(Call call, String key) throws Refusal {
		String password = call.require(key, "请输入密码");
		if (password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX) {
			throw new Refusal("密码长度须为" + PASSWORD_MIN + "-" + PASSWORD_MAX + "位");
		}
		return password;
	}

	private static void setPassword(JsonObject member, String password) {
		member.addProperty("password", password);
		member.addProperty("passwordSet", true);
	}

	private static JsonObject newMember(Store store, String mobile, String password, boolean passwordSet) {
		int last = 0;
		for (JsonElement e : members(store)) {
			String id = Store.text(e.getAsJsonObject(), "mId", "");
			if (id.matches("M\\d+")) {
				last = Math.max(last, Integer.parseInt(id.substring(1)));
			}
		}
		JsonObject member = new JsonObject();
		member.addProperty("mId", String.format("M%04d", last + 1));
		member.addProperty("mobile", mobile);
		member.addProperty("password", password);
		member.addProperty("passwordSet", passwordSet);
		member.addProperty("status", "1");
		member.addProperty("userName", mobile);
		member.addProperty("displayName", "");
		member.addProperty("proName", "");
		member.addProperty("cerType", "1");
		member.addProperty("certNo", "");
		member.addProperty("levName", "普通会员");
		member.addProperty("logoPic", "");
		member.addProperty("isNotify", "0");
		members(store).add(member);
		return member;
	}

	/** What the app is told of a member: its public fields, never the password. */
	static JsonObject view(JsonObject member) {
		JsonObject out = new JsonObject();
		for (String field : PUBLIC_FIELDS) {
			out.addProperty(field, Store.text(member, field, ""));
		}
		return out;
	}
}
