// Stand-in for the app's ticketing API server (not served by any registry): the order/ services
// (book, cancel, list, delete, detail, refund quote and refund, change of shift, today's trips,
// trips, an order's shift) and sys/global_properties. Orders are kept in store.array("orders")
// (orders.json, in the app's field names; see there) and follow the rules of orderrules.json:
// booking holds seats of the shift (Timetable.hold) and stores the order unpaid ("0"); an unpaid
// order is cancelled ("5") by the member or when its pay time runs out, giving the seats back; only
// code among the tests makes an order paid ("4"). A paid ticket can be refunded for a fee
// or changed once to another shift of the same start place, destination and price, as the rules'
// time limits allow.
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public final class OrderServices {

	/** orderState of an order. */
	public static final String UNPAID = "0", PAID = "4", CANCELLED = "5";
	/** statusNew of a ticket. */
	public static final String VALID = "0", REFUNDED = "1", CHANGED = "2";

	private OrderServices() {
	}

	static void register(ApiServer server) {
		server.api("order/confirm_order", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return book(call);
			}
		});
		server.api("order/cancel_order", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return cancel(call);
			}
		});
		server.api("order/pull_orders", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return list(call);
			}
		});
		server.api("order/delete_order", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return delete(call);
			}
		});
		server.api("order/get_orderdetail", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				synchronized (call.store) {
					prepare(call.store);
					return view(call.store, known(call.store, call.require("orderId", "缺少订单号")), null);
				}
			}
		});
		server.api("order/refund_tck_all", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return refund(call, false);
			}
		});
		server.api("order/refund_all_confirm", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return refund(call, true);
			}
		});
		server.api("order/pull_changeshifts", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return changeShifts(call);
			}
		});
		server.api("order/confirm_change", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return change(call);
			}
		});
		server.api("order/todayStroke", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return today(call);
			}
		});
		server.api("order/travelOrder", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return trips(call);
			}
		});
		server.api("order/get_OrderShift", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				synchronized (call.store) {
					prepare(call.store);
					JsonObject order = known(call.store, call.require("orderId", "缺少订单号"));
					JsonObject shift = Timetable.shift(call.store, Store.text(order, "shiftId", ""));
					if (shift == null) {
						throw new Refusal("班次信息不存在");
					}
					JsonArray list = new JsonArray();
					list.add(shift);
					JsonObject answer = new JsonObject();
					answer.add("shiftList", list);
					return answer;
				}
			}
		});
		server.api("sys/global_properties", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				String key = call.require("key", "缺少属性名");
				JsonElement value = call.store.object("properties").get(key);
				if (value == null) {
					throw new Refusal("没有该属性：" + key);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty(key, value.isJsonPrimitive() ? value.getAsString() : value.toString());
				return answer;
			}
		});
	}

	// ---------------------------------------------------------------- booking and cancelling

	/**
	 * order/confirm_order: checks the member, the shift and the passengers (passenger: the app's
	 * ContactInfo list as JSON), holds their seats and stores the order unpaid. The amount is the sum
	 * of the passengers' fares: the shift's price by ticket type ("@buyOne": the first type). A
	 * member with an unpaid order is refused with that order.
	 */
	static JsonElement book(Call call) throws Refusal {
		Store store = call.store;
		JsonObject member = MemberServices.signedIn(call);
		String shiftId = call.require("shiftId", "请选择班次");
		synchronized (store) {
			prepare(store);
			for (JsonObject order : ordersOf(store, Store.text(member, "mId", ""))) {
				if (UNPAID.equals(state(order))) {
					JsonObject existing = new JsonObject();
					existing.add("order", view(store, order, null));
					throw new Refusal("您有未支付的订单，请先支付或取消", existing);
				}
			}
			JsonObject shift = Timetable.shift(store, shiftId);
			if (shift == null || !call.param("cityId", Store.text(shift, "cityId", "")).equals(Store.text(shift, "cityId", ""))) {
				throw new Refusal("班次不存在");
			}
			if (!Timetable.onSale(store, shift)) {
				throw new Refusal("该班次已停止售票");
			}
			List<JsonObject> passengers = passengers(call.param("passenger", "[]"));
			if (passengers.isEmpty()) {
				throw new Refusal("请添加乘车人");
			}
			int max = Timetable.number(shift, "maxSellNum");
			if (passengers.size() > max) {
				throw new Refusal("每单最多购买" + max + "张票");
			}
			JsonArray tickets = new JsonArray();
			Set<String> certs = new HashSet<String>();
			for (JsonObject p : passengers) {
				String name = Store.text(p, "tckName", "").trim();
				String certType = Store.text(p, "certType", "1");
				String certNo = Store.text(p, "certNO", "").trim();
				if (name.isEmpty()) {
					throw new Refusal("请填写乘车人姓名");
				}
				if (certNo.isEmpty() || ("1".equals(certType) && !FriendServices.validIdCard(certNo))) {
					throw new Refusal("乘车人" + name + "的证件号码有误");
				}
				if (!certs.add(certType + "/" + certNo.toUpperCase())) {
					throw new Refusal("乘车人证件号码重复：" + name);
				}
				JsonObject ticket = new JsonObject();
				ticket.addProperty("tckName", name);
				ticket.addProperty("tckMobile", Store.text(p, "tckMobile", ""));
				ticket.addProperty("certType", certType);
				ticket.addProperty("certNO", certNo);
				ticket.addProperty("tckType", ticketType(store, Store.text(p, "tckType", "")));
				tickets.add(ticket);
			}
			if (!Timetable.hold(store, shiftId, tickets.size())) {
				throw new Refusal("余票不足，剩余" + Timetable.leftSeats(store, shiftId) + "张");
			}
			JsonObject order = new JsonObject();
			order.addProperty("orderId", newOrderId(store, "B", "seq"));
			order.addProperty("mId", Store.text(member, "mId", ""));
			order.addProperty("mobile", call.param("mobile", Store.text(member, "mobile", "")));
			order.addProperty("name", call.param("name", Store.text(member, "proName", "")));
			order.addProperty("orderState", UNPAID);
			order.addProperty("orderTime", store.now());
			order.addProperty("createTime", store.now());
			order.addProperty("payType", "");
			order.addProperty("smsFlag", call.param("smsFlag", ""));
			order.addProperty("ticketPassword", call.param("ticketPassword", ""));
			order.add("detailList", tickets);
			fill(store, order, shift);
			store.array("orders").add(order);
			JsonObject answer = new JsonObject();
			answer.addProperty("orderId", Store.text(order, "orderId", ""));
			return answer;
		}
	}

	/** order/cancel_order: an unpaid order of the member is cancelled and its seats given back. */
	static JsonElement cancel(Call call) throws Refusal {
		Store store = call.store;
		synchronized (store) {
			prepare(store);
			JsonObject order = own(call);
			String state = state(order);
			if (PAID.equals(state)) {
				throw new Refusal("订单已支付，不能取消，请办理退票");
			}
			if (!UNPAID.equals(state)) {
				throw new Refusal("订单已取消");
			}
			cancelled(store, order);
			return null;
		}
	}

	/**
	 * Books as order/confirm_order does, for test code: the member's order on the shift for the
	 * passengers (the app's ContactInfo list as JSON, tckName, certType, certNO, tckType); its id.
	 */
	public static String book(Store store, String mId, String shiftId, String passengers) throws Refusal {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mId", mId);
		params.put("shiftId", shiftId);
		params.put("passenger", passengers);
		params.put("smsFlag", "@smsAll");
		return book(new Call("", "order/confirm_order", "POST", params, store)).getAsJsonObject().get("orderId").getAsString();
	}

	/** The stored order with this id (any member, deleted or not), or null. */
	public static JsonObject order(Store store, String orderId) {
		synchronized (store) {
			prepare(store);
			for (JsonElement e : store.array("orders")) {
				if (Store.text(e.getAsJsonObject(), "orderId", "").equals(orderId)) {
					return e.getAsJsonObject();
				}
			}
			return null;
		}
	}

	// ---------------------------------------------------------------- lists and deleting

	/**
	 * order/pull_orders: the member's orders (not deleted) placed between orderDateStart and
	 * orderDateEnd (yyyy-MM-dd, both counted; empty: open), of orderState when given ("9": paid with a
	 * ticket still to travel), newest first, a page of pageSize.
	 */
	static JsonElement list(Call call) throws Refusal {
		Store store = call.store;
		String mId = call.require("mId", "请先登录");
		String from = call.param("orderDateStart", "");
		String to = call.param("orderDateEnd", "");
		String state = call.param("orderState", "");
		int pageNo = Math.max(1, parse(call.param("pageNo", "1"), 1));
		int pageSize = Math.max(1, parse(call.param("pageSize", "10"), 10));
		synchronized (store) {
			prepare(store);
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject order : ordersOf(store, mId)) {
				String day = Store.text(order, "orderTime", "").length() >= 10 ? Store.text(order, "orderTime", "").substring(0, 10) : "";
				if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)
						&& (state.isEmpty() || state.equals(state(order)) || ("9".equals(state) && PAID.equals(state(order)) && !deletable(store, order)))) {
					found.add(order);
				}
			}
			Collections.sort(found, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					int byTime = Store.text(b, "orderTime", "").compareTo(Store.text(a, "orderTime", ""));
					return byTime != 0 ? byTime : Store.text(b, "orderId", "").compareTo(Store.text(a, "orderId", ""));
				}
			});
			JsonArray page = new JsonArray();
			for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
				JsonObject row = view(store, found.get(i), null);
				row.addProperty("orderStateNew", listState(found.get(i)));
				page.add(row);
			}
			JsonObject answer = new JsonObject();
			answer.addProperty("total", String.valueOf((found.size() + pageSize - 1) / pageSize));
			answer.addProperty("pageCount", String.valueOf(pageSize));
			answer.addProperty("pageNo", String.valueOf(pageNo));
			answer.add("orderList", page);
			return answer;
		}
	}

	/**
	 * order/delete_order: takes a finished order off the member's lists: a cancelled one, or a paid
	 * one whose tickets are all refunded or have all left.
	 */
	static JsonElement delete(Call call) throws Refusal {
		Store store = call.store;
		synchronized (store) {
			prepare(store);
			JsonObject order = own(call);
			if (!deletable(store, order)) {
				throw new Refusal(UNPAID.equals(state(order)) ? "请先取消订单" : "行程未结束的订单不能删除");
			}
			order.addProperty("deleted", true);
			return null;
		}
	}

	/** Whether an order may be deleted: cancelled, or paid with no ticket still to travel. */
	public static boolean deletable(Store store, JsonObject order) {
		if (CANCELLED.equals(state(order))) {
			return true;
		}
		if (!PAID.equals(state(order))) {
			return false;
		}
		for (JsonObject ticket : tickets(order)) {
			if (!REFUNDED.equals(status(ticket)) && departure(order, ticket) > store.nowMillis()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * order/todayStroke: the member's paid tickets that leave today (not refunded; a changed ticket
	 * by its new shift), as orders grouped by departure time.
	 */
	static JsonElement today(Call call) throws Refusal {
		Store store = call.store;
		String mId = call.require("mId", "请先登录");
		synchronized (store) {
			prepare(store);
			String today = store.today();
			Map<String, Map<String, List<JsonObject>>> byTime = new TreeMap<String, Map<String, List<JsonObject>>>();
			Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
			for (JsonObject order : ordersOf(store, mId)) {
				if (!PAID.equals(state(order))) {
					continue;
				}
				for (JsonObject ticket : tickets(order)) {
					JsonObject leaves = leaves(order, ticket);
					if (!REFUNDED.equals(status(ticket)) && today.equals(Store.text(leaves, "sendDate", ""))) {
						String time = Store.text(leaves, "sendTime", "");
						if (!byTime.containsKey(time)) {
							byTime.put(time, new LinkedHashMap<String, List<JsonObject>>());
						}
						String id = Store.text(order, "orderId", "");
						orders.put(id, order);
						if (!byTime.get(time).containsKey(id)) {
							byTime.get(time).put(id, new ArrayList<JsonObject>());
						}
						byTime.get(time).get(id).add(ticket);
					}
				}
			}
			JsonArray data = new JsonArray();
			int total = 0;
			for (Map.Entry<String, Map<String, List<JsonObject>>> time : byTime.entrySet()) {
				JsonArray list = new JsonArray();
				for (Map.Entry<String, List<JsonObject>> e : time.getValue().entrySet()) {
					JsonObject order = orders.get(e.getKey());
					JsonObject v = view(store, order, e.getValue());
					JsonObject leaves = leaves(order, e.getValue().get(0));
					v.addProperty("sendTime", Store.text(leaves, "sendTime", ""));
					v.addProperty("shiftNum", Store.text(leaves, "shiftNum", ""));
					list.add(v);
					total++;
				}
				JsonObject group = new JsonObject();
				group.addProperty("sendTime", time.getKey());
				group.add("data", list);
				data.add(group);
			}
			JsonObject answer = new JsonObject();
			answer.addProperty("sendDate", today);
			answer.addProperty("total", String.valueOf(total));
			answer.add("data", data);
			return answer;
		}
	}

	/**
	 * order/travelOrder: the member's trips, paid orders with a ticket (not refunded) that leaves
	 * today or later, the soonest first.
	 */
	static JsonElement trips(Call call) throws Refusal {
		Store store = call.store;
		String mId = call.require("mId", "请先登录");
		synchronized (store) {
			prepare(store);
			final Map<JsonObject, Long> soonest = new LinkedHashMap<JsonObject, Long>();
			long today = Timetable.today(store).getTimeInMillis();
			for (JsonObject order : ordersOf(store, mId)) {
				if (!PAID.equals(state(order))) {
					continue;
				}
				for (JsonObject ticket : tickets(order)) {
					long leaves = departure(order, ticket);
					if (!REFUNDED.equals(status(ticket)) && leaves >= today
							&& (!soonest.containsKey(order) || leaves < soonest.get(order))) {
						soonest.put(order, leaves);
					}
				}
			}
			List<JsonObject> found = new ArrayList<JsonObject>(soonest.keySet());
			Collections.sort(found, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Long.compare(soonest.get(a), soonest.get(b));
				}
			});
			JsonArray list = new JsonArray();
			for (JsonObject order : found) {
				list.add(view(store, order, null));
			}
			JsonObject answer = new JsonObject();
			answer.addProperty("total", "1");
			answer.addProperty("pageCount", String.valueOf(list.size()));
			answer.addProperty("pageNo", "1");
			answer.add("orderList", list);
			return answer;
		}
	}

	// ---------------------------------------------------------------- refund and change

	/**
	 * order/refund_tck_all (quote) and order/refund_all_confirm (refund): the tickets of seatNos
	 * (their first seat numbers, comma-separated) of the member's order, each of which must allow a
	 * refund now. The quote answers the fee (refundChargeFee) and the share of the order's coupon
	 * that is not given back (refundDiscountFee) in fen, and what is paid back (refundAmount).
	 */
	static JsonElement refund(Call call, boolean confirm) throws Refusal {
		Store store = call.store;
		synchronized (store) {
			prepare(store);
			JsonObject order = own(call);
			List<JsonObject> chosen = chosen(order, call.param("seatNos", ""));
			if (chosen.isEmpty()) {
				throw new Refusal("请选择要退的车票");
			}
			long now = store.nowMillis();
			long fee = 0;
			long paid = 0;
			for (JsonObject ticket : chosen) {
				if (!canRefund(store, order, ticket)) {
					throw new Refusal("车票" + Store.text(ticket, "tckName", "") + "不能退票");
				}
				fee += refundFee(store, order, ticket, now);
				paid += number(ticket, "price");
			}
			long discountShare = number(order, "discountAmount") * chosen.size() / tickets(order).size();
			if (confirm) {
				for (JsonObject ticket : chosen) {
					ticket.addProperty("refundFee", String.valueOf(refundFee(store, order, ticket, now)));
					ticket.addProperty("refundTime", store.now());
					JsonObject leaves = leaves(order, ticket);
					Timetable.release(store, Store.text(leaves, "shiftId", ""), 1);
					ticket.addProperty("statusNew", REFUNDED);
				}
			}
			JsonObject answer = new JsonObject();
			answer.addProperty("refundChargeFee", fee);
			answer.addProperty("refundDiscountFee", discountShare);
			answer.addProperty("refundAmount", Math.max(0, paid - fee - discountShare));
			return answer;
		}
	}

	/**
	 * order/pull_changeshifts: the shifts of sendDate that a ticket (seatNo) of a paid order can be
	 * changed to: the same start place, destination and full price, another shift, on sale, through
	 * the shift list's filters (sendTimes, companyNames, isExpressway, showRemainOnly).
	 */
	static JsonElement changeShifts(Call call) throws Refusal {
		Store store = call.store;
		synchronized (store) {
			prepare(store);
			JsonObject order = known(store, call.require("orderId", "缺少订单号"));
			List<JsonObject> chosen = chosen(order, call.param("seatNo", ""));
			if (chosen.isEmpty() || !canChange(store, order, chosen.get(0))) {
				throw new Refusal("该车票不能改签");
			}
			SearchServices.ShiftFilter filter = new SearchServices.ShiftFilter("", call.param("sendTimes", ""),
					call.param("companyNames", ""), "1".equals(call.param("isExpressway")),
					"1".equals(call.param("showRemainOnly")));
			JsonArray shifts = new JsonArray();
			JsonArray companies = new JsonArray();
			Set<String> seen = new LinkedHashSet<String>();
			for (JsonObject shift : changeTargets(store, order, call.require("sendDate", "请选择日期"))) {
				if (seen.add(Store.text(shift, "companyName", ""))) {
					JsonObject company = new JsonObject();
					company.addProperty("companyName", Store.text(shift, "companyName", ""));
					companies.add(company);
				}
				if (filter.passes(shift)) {
					shifts.add(shift);
				}
			}
			JsonObject answer = new JsonObject();
			answer.add("shiftList", shifts);
			answer.add("companyList", companies);
			return answer;
		}
	}

	/**
	 * order/confirm_change: changes the tickets of seatNos to the shift of sendDate with sendTime and
	 * shiftNum (one the list above offers): holds their seats there, gives the old ones back and
	 * gives each ticket its new seat.
	 */
	static JsonElement change(Call call) throws Refusal {
		Store store = call.store;
		synchronized (store) {
			prepare(store);
			JsonObject order = known(store, call.require("orderId", "缺少订单号"));
			List<JsonObject> chosen = chosen(order, call.param("seatNos", ""));
			if (chosen.isEmpty()) {
				throw new Refusal("请选择要改签的车票");
			}
			for (JsonObject ticket : chosen) {
				if (!canChange(store, order, ticket)) {
					throw new Refusal("车票" + Store.text(ticket, "tckName", "") + "不能改签");
				}
			}
			JsonObject target = null;
			for (JsonObject shift : changeTargets(store, order, call.require("sendDate", "请选择日期"))) {
				if (Store.text(shift, "sendTime", "").equals(call.param("sendTime", ""))
						&& Store.text(shift, "shiftNum", "").equals(call.param("shiftNum", ""))) {
					target = shift;
				}
			}
			if (target == null) {
				throw new Refusal("该班次不能改签");
			}
			String shiftId = Store.text(target, "shiftId", "");
			if (!Timetable.hold(store, shiftId, chosen.size())) {
				throw new Refusal("余票不足");
			}
			Timetable.release(store, Store.text(order, "shiftId", ""), chosen.size());
			List<String> seats = freeSeats(store, shiftId, chosen.size());
			JsonArray results = new JsonArray();
			for (int i = 0; i < chosen.size(); i++) {
				JsonObject ticket = chosen.get(i);
				JsonObject moved = new JsonObject();
				moved.addProperty("shiftId", shiftId);
				moved.addProperty("sendDate", Store.text(target, "sendDate", ""));
				moved.addProperty("sendTime", Store.text(target, "sendTime", ""));
				moved.addProperty("shiftNumber", Store.text(target, "shiftNum", ""));
				moved.addProperty("seatNo", seats.get(i));
				moved.addProperty("price", Store.text(ticket, "price", "0"));
				ticket.add("orderChangeTicket", moved);
				ticket.addProperty("statusNew", CHANGED);
				JsonObject result = new JsonObject();
				result.addProperty("tckName", Store.text(ticket, "tckName", ""));
				result.addProperty("certNO", Store.text(ticket, "certNO", ""));
				results.add(result);
			}
			JsonObject answer = new JsonObject();
			answer.add("resultList", results);
			answer.addProperty("successCount", String.valueOf(chosen.size()));
			answer.addProperty("failCount", "0");
			return answer;
		}
	}

	/** A ticket can be refunded while its order is paid, it is not refunded and its bus has not left (rules). */
	public static boolean canRefund(Store store, JsonObject order, JsonObject ticket) {
		return PAID.equals(state(order)) && !REFUNDED.equals(status(ticket))
				&& store.nowMillis() < departure(order, ticket) - minutes(store, "refundCloseMinutes") * 60000L;
	}

	/** A ticket can be changed once, while its order is paid and long enough before its bus leaves (rules). */
	public static boolean canChange(Store store, JsonObject order, JsonObject ticket) {
		return PAID.equals(state(order)) && VALID.equals(status(ticket))
				&& store.nowMillis() < departure(order, ticket) - minutes(store, "changeCloseMinutes") * 60000L;
	}

	/** The refund fee of a ticket at now: its fare times the percent of the first tier reached. */
	public static long refundFee(Store store, JsonObject order, JsonObject ticket, long now) {
		long left = (departure(order, ticket) - now) / 60000L;
		for (JsonElement e : rules(store).getAsJsonArray("refundFees")) {
			JsonObject tier = e.getAsJsonObject();
			if (left >= tier.get("minutesBefore").getAsLong()) {
				return number(ticket, "price") * tier.get("percent").getAsLong() / 100;
			}
		}
		return number(ticket, "price");
	}

	// ---------------------------------------------------------------- the app's view of an order

	/**
	 * An order as the app's OrderInfoResponseBean reads it; only the given tickets (all when null).
	 */
	static JsonObject view(Store store, JsonObject order, List<JsonObject> only) {
		JsonObject v = new JsonObject();
		String state = state(order);
		boolean paid = PAID.equals(state);
		for (String key : new String[] { "orderId", "stationId", "sendStationName", "endPortName", "sendDate", "sendTime",
				"shiftNum", "busType", "lineName", "name", "mobile", "payType", "orderTime", "totPrice", "settleAmount",
				"discountAmount" }) {
			v.addProperty(key, Store.text(order, key, ""));
		}
		v.addProperty("subOrderId", "");
		v.addProperty("protocol", Store.text(store.object("routes"), "protocol", "") + Store.text(rules(store), "rules", ""));
		v.addProperty("smsRemind", Store.text(order, "smsFlag", "").contains(":") || "@smsOne".equals(Store.text(order, "smsFlag", "")) ? "1" : "0");
		v.addProperty("orderState", state);
		v.addProperty("orderStateNew", state);
		v.addProperty("orderStateString", UNPAID.equals(state) ? "待付款" : paid ? "购票成功" : "订单失效");
		v.addProperty("sendCityId", Store.text(order, "cityId", ""));
		v.addProperty("sendCityName", Store.text(order, "cityName", ""));
		v.addProperty("tckPassword", paid ? Store.text(order, "ticketPassword", "") : "");
		JsonObject station = Timetable.byId(store.array("stations"), "stationId", Store.text(order, "stationId", ""));
		v.addProperty("stationLat", Store.text(station, "lat", ""));
		v.addProperty("stationLon", Store.text(station, "lon", ""));
		v.addProperty("stationTel", Store.text(station, "tel", ""));
		v.addProperty("stationAddr", Store.text(station, "addr", ""));
		JsonArray details = new JsonArray();
		boolean refund = false, change = false;
		for (JsonObject ticket : only != null ? only : tickets(order)) {
			JsonObject t = new JsonObject();
			for (String key : new String[] { "certType", "certNO", "tckName", "tckMobile", "tckType", "price", "chargeFee",
					"insurFee", "insurCode", "seatNO", "tckNo" }) {
				t.addProperty(key, Store.text(ticket, key, ""));
			}
			String status = status(ticket);
			boolean canRefund = canRefund(store, order, ticket), canChange = canChange(store, order, ticket);
			refund |= canRefund;
			change |= canChange;
			t.addProperty("discountPrice", Store.text(ticket, "price", ""));
			t.addProperty("discount", "");
			t.addProperty("seatStr", "");
			t.addProperty("tckPassword", paid ? Store.text(order, "ticketPassword", "") : "");
			t.addProperty("qrCode", paid && !REFUNDED.equals(status) ? "E" + Store.text(ticket, "tckNo", "") : "");
			t.addProperty("statusNew", status);
			t.addProperty("status", CHANGED.equals(status) ? "5" : REFUNDED.equals(status) ? "2" : "0");
			t.addProperty("isRefund", REFUNDED.equals(status) ? "1" : "0");
			t.addProperty("isAllowRefund", canRefund ? "1" : "0");
			t.addProperty("isAllowChange", canChange ? "1" : "0");
			t.addProperty("checkPort", "");
			if (ticket.has("orderChangeTicket")) {
				t.add("orderChangeTicket", ticket.get("orderChangeTicket").deepCopy());
			}
			details.add(t);
		}
		v.addProperty("billNum", String.valueOf(details.size()));
		v.addProperty("isAllowRefund", refund ? "1" : "0");
		v.addProperty("isAllowChange", change ? "1" : "0");
		v.add("detailList", details);
		return v;
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * Before every service: fills in the demo orders of orders.json (dates from today) and cancels
	 * the unpaid orders whose pay time has run out.
	 */
	static void prepare(Store store) {
		long now = store.nowMillis();
		long payMillis = minutes(store, "payMinutes") * 60000L;
		for (JsonElement e : store.array("orders")) {
			JsonObject order = e.getAsJsonObject();
			if (!order.has("shiftId") && order.has("lineId")) {
				demo(store, order);
			}
			if (UNPAID.equals(state(order)) && time(Store.text(order, "orderTime", ""), "yyyy-MM-dd HH:mm:ss") + payMillis <= now) {
				cancelled(store, order);
			}
		}
	}

	/** A demo order of orders.json: its dates from today, its shift, fares and seats. */
	private static void demo(Store store, JsonObject order) {
		Calendar created = Timetable.today(store);
		created.add(Calendar.DAY_OF_MONTH, -order.get("createdDaysAgo").getAsInt());
		Calendar leaves = Timetable.today(store);
		leaves.add(Calendar.DAY_OF_MONTH, order.get("departsInDays").getAsInt());
		String shiftId = Store.text(order, "lineId", "") + "-" + Timetable.format(leaves).replace("-", "") + "-"
				+ Store.text(order, "departureTime", "").replace(":", "") + "-" + Store.text(order, "portId", "");
		JsonObject shift = Timetable.shift(store, shiftId);
		if (shift == null) {
			return;
		}
		String time = Timetable.format(created) + " " + Store.text(order, "createdAt", "00:00:00");
		order.addProperty("orderTime", time);
		order.addProperty("createTime", time);
		if (PAID.equals(state(order))) {
			order.addProperty("payTime", time);
		}
		for (String key : new String[] { "createdDaysAgo", "createdAt", "departsInDays", "departureTime" }) {
			order.remove(key);
		}
		for (JsonObject ticket : tickets(order)) {
			try {
				ticket.addProperty("tckType", ticketType(store, Store.text(ticket, "tckType", "")));
			} catch (Refusal e) {
				throw new IllegalStateException("orders.json: " + e.getMessage(), e);
			}
		}
		fill(store, order, shift);
		if (PAID.equals(state(order)) && departure(order, null) > store.nowMillis()) {
			Timetable.hold(store, shiftId, tickets(order).size());
		}
	}

	/**
	 * The shift's fields, the tickets' fares, seats and numbers and the amount of a new order (its
	 * seats are held by the caller).
	 */
	private static void fill(Store store, JsonObject order, JsonObject shift) {
		String shiftId = Store.text(shift, "shiftId", "");
		order.addProperty("shiftId", shiftId);
		order.addProperty("lineId", Store.text(shift, "lineId", ""));
		order.addProperty("cityId", Store.text(shift, "cityId", ""));
		order.addProperty("cityName", Store.text(shift, "cityName", ""));
		order.addProperty("stationId", Store.text(shift, "stationId", ""));
		order.addProperty("sendStationName", Store.text(shift, "stationName", ""));
		order.addProperty("portId", Store.text(shift, "portId", ""));
		order.addProperty("portName", Store.text(shift, "portName", ""));
		order.addProperty("endPortName", Store.text(shift, "portName", ""));
		order.addProperty("sendDate", Store.text(shift, "sendDate", ""));
		order.addProperty("sendTime", Store.text(shift, "sendTime", ""));
		order.addProperty("shiftNum", Store.text(shift, "shiftNum", ""));
		order.addProperty("lineName", Store.text(shift, "lineName", ""));
		order.addProperty("busType", Store.text(shift, "busType", ""));
		order.addProperty("isTakeForPassword", Store.text(shift, "isTakeForPassword", "0"));
		order.addProperty("fullPrice", Store.text(shift, "price", "0"));
		JsonObject data = store.object("routes");
		JsonObject insurance = data.has("insurance") ? data.getAsJsonObject("insurance") : new JsonObject();
		List<String> seats = freeSeats(store, shiftId, tickets(order).size());
		long total = 0;
		int i = 0;
		for (JsonObject ticket : tickets(order)) {
			long fare = Timetable.number(shift, "price") * percent(store, Store.text(ticket, "tckType", "")) / 100;
			total += fare;
			ticket.addProperty("price", String.valueOf(fare));
			ticket.addProperty("chargeFee", Store.text(data, "chargeFee", "0"));
			ticket.addProperty("insurFee", Store.text(insurance, "insurFee", "0"));
			ticket.addProperty("insurCode", Store.text(insurance, "insurCode", ""));
			ticket.addProperty("seatNO", seats.get(i));
			ticket.addProperty("tckNo", Store.text(order, "orderId", "") + String.format("%02d", ++i));
			ticket.addProperty("statusNew", VALID);
		}
		order.addProperty("totPrice", String.valueOf(total));
		order.addProperty("discountAmount", "0");
		order.addProperty("settleAmount", String.valueOf(total));
		order.addProperty("billNum", String.valueOf(i));
	}

	/** Cancels an unpaid order and gives its seats back. */
	private static void cancelled(Store store, JsonObject order) {
		order.addProperty("orderState", CANCELLED);
		order.addProperty("cancelTime", store.now());
		Timetable.release(store, Store.text(order, "shiftId", ""), tickets(order).size());
	}

	/**
	 * The n lowest seat numbers of a departure that no ticket of an order holds ("1", "2", ...).
	 */
	static List<String> freeSeats(Store store, String shiftId, int n) {
		String departure = shiftId.substring(0, Math.max(0, shiftId.lastIndexOf('-')));
		Set<String> taken = new HashSet<String>();
		for (JsonElement e : store.array("orders")) {
			JsonObject order = e.getAsJsonObject();
			if (CANCELLED.equals(state(order))) {
				continue;
			}
			for (JsonObject ticket : tickets(order)) {
				JsonObject leaves = leaves(order, ticket);
				String seat = CHANGED.equals(status(ticket)) ? Store.text(leaves, "seatNo", "") : Store.text(ticket, "seatNO", "");
				if (!REFUNDED.equals(status(ticket)) && Store.text(leaves, "shiftId", "").startsWith(departure + "-")) {
					taken.add(seat);
				}
			}
		}
		List<String> seats = new ArrayList<String>();
		for (int seat = 1; seats.size() < n; seat++) {
			if (!taken.contains(String.valueOf(seat))) {
				seats.add(String.valueOf(seat));
			}
		}
		return seats;
	}

	/** The shifts of a date a paid order's tickets can change to (see changeShifts). */
	private static List<JsonObject> changeTargets(Store store, JsonObject order, String sendDate) throws Refusal {
		Calendar date = Timetable.parseDay(sendDate);
		if (date == null) {
			throw new Refusal("日期有误");
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject shift : Timetable.shifts(store, Store.text(order, "cityId", ""), Store.text(order, "portName", ""), date, null)) {
			if (!Store.text(shift, "shiftId", "").equals(Store.text(order, "shiftId", ""))
					&& Store.text(shift, "price", "").equals(Store.text(order, "fullPrice", ""))) {
				out.add(shift);
			}
		}
		return out;
	}

	/** Where and when a ticket leaves: its changed shift, else its order's (with shiftId and seatNo). */
	static JsonObject leaves(JsonObject order, JsonObject ticket) {
		if (ticket != null && CHANGED.equals(status(ticket)) && ticket.has("orderChangeTicket")) {
			JsonObject moved = ticket.getAsJsonObject("orderChangeTicket").deepCopy();
			moved.addProperty("shiftNum", Store.text(moved, "shiftNumber", ""));
			return moved;
		}
		JsonObject at = new JsonObject();
		for (String key : new String[] { "shiftId", "sendDate", "sendTime", "shiftNum" }) {
			at.addProperty(key, Store.text(order, key, ""));
		}
		at.addProperty("seatNo", Store.text(ticket, "seatNO", ""));
		return at;
	}

	/** When a ticket's bus leaves, in milliseconds. */
	public static long departure(JsonObject order, JsonObject ticket) {
		JsonObject leaves = leaves(order, ticket);
		return time(Store.text(leaves, "sendDate", "") + " " + Store.text(leaves, "sendTime", ""), "yyyy-MM-dd HH:mm");
	}

	/** The tickets of seatNos (comma-separated first seat numbers) of an order. */
	private static List<JsonObject> chosen(JsonObject order, String seatNos) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (String seat : seatNos.split(",")) {
			for (JsonObject ticket : tickets(order)) {
				if (!seat.trim().isEmpty() && seat.trim().equals(Store.text(ticket, "seatNO", "")) && !out.contains(ticket)) {
					out.add(ticket);
				}
			}
		}
		return out;
	}

	/** The order of the call's orderId that belongs to the call's member (mId). */
	private static JsonObject own(Call call) throws Refusal {
		String mId = call.require("mId", "请先登录");
		JsonObject order = known(call.store, call.require("orderId", "缺少订单号"));
		if (!mId.equals(Store.text(order, "mId", ""))) {
			throw new Refusal("订单不存在");
		}
		return order;
	}

	/** The order (not deleted) with this id; refused when there is none. */
	private static JsonObject known(Store store, String orderId) throws Refusal {
		for (JsonElement e : store.array("orders")) {
			JsonObject order = e.getAsJsonObject();
			if (orderId.equals(Store.text(order, "orderId", "")) && !Store.flag(order, "deleted")) {
				return order;
			}
		}
		throw new Refusal("订单不存在");
	}

	/** The member's orders that are not deleted, in stored order. */
	static List<JsonObject> ordersOf(Store store, String mId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : store.array("orders")) {
			JsonObject order = e.getAsJsonObject();
			if (mId.equals(Store.text(order, "mId", "")) && !Store.flag(order, "deleted") && order.has("shiftId")) {
				out.add(order);
			}
		}
		return out;
	}

	static List<JsonObject> tickets(JsonObject order) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (order.has("detailList")) {
			for (JsonElement e : order.getAsJsonArray("detailList")) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** The ticket type's name: "@buyOne" or empty is the first type; refused when it is unknown. */
	private static String ticketType(Store store, String name) throws Refusal {
		JsonArray types = store.object("routes").getAsJsonArray("ticketTypes");
		if (name.isEmpty() || "@buyOne".equals(name)) {
			return Store.text(types.get(0).getAsJsonObject(), "tckTypeName", "");
		}
		for (JsonElement e : types) {
			if (name.equals(Store.text(e.getAsJsonObject(), "tckTypeName", ""))) {
				return name;
			}
		}
		throw new Refusal("不支持的票种：" + name);
	}

	private static long percent(Store store, String typeName) {
		for (JsonElement e : store.object("routes").getAsJsonArray("ticketTypes")) {
			if (typeName.equals(Store.text(e.getAsJsonObject(), "tckTypeName", ""))) {
				return e.getAsJsonObject().get("percent").getAsLong();
			}
		}
		return 100;
	}

	private static List<JsonObject> passengers(String json) throws Refusal {
		List<JsonObject> out = new ArrayList<JsonObject>();
		try {
			JsonElement list = JsonParser.parseString(json);
			if (list.isJsonArray()) {
				for (JsonElement e : list.getAsJsonArray()) {
					out.add(e.getAsJsonObject());
				}
			}
		} catch (JsonParseException | IllegalStateException e) {
			throw new Refusal("乘车人信息有误");
		}
		return out;
	}

	/** A new order id: prefix, the time and the next number of the counter (orderCounters). */
	static String newOrderId(Store store, String prefix, String counter) {
		JsonObject counters = store.object("orderCounters");
		int seq = counters.has(counter) ? counters.get(counter).getAsInt() + 1 : 1;
		counters.addProperty(counter, seq);
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(store.nowMillis()) + String.format("%02d", seq % 100);
	}

	static JsonObject rules(Store store) {
		return store.object("orderrules");
	}

	private static long minutes(Store store, String name) {
		JsonElement e = rules(store).get(name);
		return e == null ? 0 : e.getAsLong();
	}

	/**
	 * The order's state in the codes the app's order list reads (orderStateNew, "0" to "4": its rows
	 * and filters): a cancelled order is "3", an order that ended without tickets, so that its row
	 * leaves the unpaid state.
	 */
	private static String listState(JsonObject order) {
		return CANCELLED.equals(state(order)) ? "3" : state(order);
	}

	static String state(JsonObject order) {
		return Store.text(order, "orderState", UNPAID);
	}

	static String status(JsonObject ticket) {
		return Store.text(ticket, "statusNew", VALID);
	}

	private static long number(JsonObject o, String name) {
		return Long.parseLong(Store.text(o, name, "0"));
	}

	private static int parse(String text, int def) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static long time(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
