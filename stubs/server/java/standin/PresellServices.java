// Stand-in for the app's ticketing API server (not served by any registry): the presell/ services
// ("抢票": a paid request for a ticket of a date, a time window and some start stations, bought
// when a bus of the window has seats). Data: presell.json (texts, passenger limit, demo requests)
// with routes.json, stations.json, ports.json and places.json.
// A request is kept among the orders (store.array("orders"), ids "PS...", presell true) so the pay
// server and OrderServices see it as an order: orderState "0" unpaid (it runs out as an order does,
// OrderServices.prepare), "4" paid, "5" ended. Besides the order fields it has startStationIds,
// startSendTime and endSendTime; sendTime is the window ("7:00-12:00") until a ticket is bought.
// The app sees a request's state as its orderState "P1".."P8" (RobTicketViewHolder):
//   P1 unpaid; P2 paid, waiting for a ticket; P3 ticket bought: the order now has the shift (shiftId,
//   stationId, seats held, seat numbers) and is an ordinary paid order; P4 given up before a ticket
//   was bought (refunded); P5 no ticket before the window's buses left (refunded); P8 bought and
//   every ticket refunded. An unpaid request that is cancelled or runs out is not listed.
// Tickets are bought whenever a presell service is called: for each paid request, the first shift of
// its date (Timetable.shifts) from a chosen station leaving strictly inside the window with seats
// for all its passengers.
package standin;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public final class PresellServices {

	private PresellServices() {
	}

	static void register(ApiServer server) {
		server.api("presell/getPresellListAndLoadInfo", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return list(call);
			}
		});
		server.api("presell/pull_presellStation", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				JsonObject answer = new JsonObject();
				answer.add("endPortList", stations(call.store, call.require("cityId", "请选择出发城市"),
						call.require("endPortName", "请选择到达站")));
				return answer;
			}
		});
		server.api("presell/createPresellOrder", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return create(call);
			}
		});
		server.api("presell/presellOrderDetail", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				synchronized (call.store) {
					prepare(call.store);
					return view(call.store, known(call.store, call.require("orderId", "缺少订单号")));
				}
			}
		});
		server.api("presell/cancelPresellOrder", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return cancel(call);
			}
		});
		server.api("presell/abandonPresellOrder", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return abandon(call);
			}
		});
	}

	// ---------------------------------------------------------------- the home page and the stations

	/** The home page's texts and the member's requests (none for a guest), newest first. */
	static JsonElement list(Call call) {
		Store store = call.store;
		JsonObject data = store.object("presell");
		JsonObject answer = new JsonObject();
		for (String key : new String[] { "remind", "protocol", "embedContent" }) {
			if (data.has(key)) {
				answer.add(key, data.get(key).deepCopy());
			}
		}
		String mId = call.param("mId", "");
		JsonArray list = new JsonArray();
		synchronized (store) {
			prepare(store);
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject order : requests(store)) {
				if (mId.equals(Store.text(order, "mId", "")) && state(order) != null) {
					mine.add(order);
				}
			}
			Collections.sort(mine, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Store.text(b, "orderTime", "").compareTo(Store.text(a, "orderTime", ""));
				}
			});
			for (JsonObject order : mine) {
				list.add(view(store, order));
			}
		}
		answer.add("orderList", list);
		return answer;
	}

	/**
	 * The stations of a start place that have a route to the destination (the app's RobStationInfo):
	 * their departure times to it on any day, and the request's price, the highest fare of those
	 * routes, the same for every station. Refused when there is none.
	 */
	static JsonArray stations(Store store, String cityId, String endPortName) throws Refusal {
		Map<String, Set<String>> times = new LinkedHashMap<String, Set<String>>();
		int price = 0;
		synchronized (store) {
			for (JsonElement e : Timetable.routes(store)) {
				JsonObject route = e.getAsJsonObject();
				JsonObject station = Timetable.byId(store.array("stations"), "stationId", Store.text(route, "stationId", ""));
				if (station == null || !cityId.equals(Store.text(station, "countyId", ""))) {
					continue;
				}
				for (JsonElement s : route.getAsJsonArray("stops")) {
					JsonObject port = Timetable.byId(store.array("ports"), "portId", Store.text(s.getAsJsonObject(), "portId", ""));
					if (port == null || !endPortName.equals(Store.text(port, "portName", ""))) {
						continue;
					}
					price = Math.max(price, Timetable.number(s.getAsJsonObject(), "price"));
					String id = Store.text(station, "stationId", "");
					if (!times.containsKey(id)) {
						times.put(id, new TreeSet<String>());
					}
					for (JsonElement d : route.getAsJsonArray("departures")) {
						times.get(id).add(Store.text(d.getAsJsonObject(), "time", ""));
					}
				}
			}
			JsonArray list = new JsonArray();
			for (Map.Entry<String, Set<String>> e : times.entrySet()) {
				JsonObject station = Timetable.byId(store.array("stations"), "stationId", e.getKey());
				JsonObject info = new JsonObject();
				info.addProperty("startStationId", e.getKey());
				info.addProperty("startStationName", Store.text(station, "stationName", ""));
				info.addProperty("sendTimes", join(e.getValue()));
				info.addProperty("price", String.valueOf(price));
				list.add(info);
			}
			if (list.size() == 0) {
				throw new Refusal("该线路暂无可抢票的车站");
			}
			return list;
		}
	}

	// ---------------------------------------------------------------- filing, cancelling, giving up

	/**
	 * presell/createPresellOrder: checks the member, the stations (of the line), the date (the
	 * booking window), the time window (a departure of a chosen station strictly inside it, still to
	 * leave), the price (the line's, in yuan) and the passengers (1 to maxPassengers, valid and
	 * different certificates), and stores the request unpaid. Answers its orderId.
	 */
	static JsonElement create(Call call) throws Refusal {
		Store store = call.store;
		JsonObject member = MemberServices.signedIn(call);
		String cityId = call.require("cityId", "请选择出发城市");
		String endPortName = call.require("endPortName", "请选择到达站");
		synchronized (store) {
			prepare(store);
			JsonArray line = stations(store, cityId, endPortName);
			Map<String, JsonObject> chosen = new LinkedHashMap<String, JsonObject>();
			for (String id : call.param("startStationIds", "").split(",")) {
				for (JsonElement e : line) {
					if (id.trim().equals(Store.text(e.getAsJsonObject(), "startStationId", ""))) {
						chosen.put(id.trim(), e.getAsJsonObject());
					}
				}
			}
			if (chosen.isEmpty()) {
				throw new Refusal("请选择出发车站");
			}
			Calendar date = Timetable.parseDay(call.param("sendDate", ""));
			if (date == null || !Timetable.inWindow(store, date)) {
				throw new Refusal("抢票日期须在今天起" + Timetable.bookDays(store) + "天内");
			}
			int from = minutes(call.param("startSendTime", "")), to = minutes(call.param("endSendTime", ""));
			if (from < 0 || to < 0 || from >= to) {
				throw new Refusal("请选择出发时段");
			}
			boolean today = date.equals(Timetable.today(store));
			int now = nowMinutes(store);
			boolean any = false;
			for (JsonObject station : chosen.values()) {
				for (String time : Store.text(station, "sendTimes", "").split(",")) {
					int m = minutes(time);
					any |= m > from && m < to && (!today || m > now);
				}
			}
			if (!any) {
				throw new Refusal("该时间段没有班次，请重新选择时间");
			}
			long price = Long.parseLong(Store.text(line.get(0).getAsJsonObject(), "price", "0"));
			if (fen(call.param("price", "")) != price) {
				throw new Refusal("票价已变化，请重新选择车站");
			}
			int max = store.object("presell").has("maxPassengers") ? store.object("presell").get("maxPassengers").getAsInt() : 3;
			JsonArray tickets = passengers(call.param("passenger", "[]"), max, price);
			String orderId = OrderServices.newOrderId(store, "PS", "presellSeq");
			JsonObject order = new JsonObject();
			order.addProperty("orderId", orderId);
			order.addProperty("presell", true);
			order.addProperty("mId", Store.text(member, "mId", ""));
			order.addProperty("mobile", call.param("mobile", Store.text(member, "mobile", "")));
			order.addProperty("name", Store.text(member, "proName", ""));
			order.addProperty("orderState", OrderServices.UNPAID);
			order.addProperty("orderTime", store.now());
			order.addProperty("createTime", store.now());
			order.addProperty("payType", "");
			order.addProperty("cityId", cityId);
			order.addProperty("cityName", Store.text(Timetable.county(store, cityId), "countyName", call.param("startCityName", "")));
			order.addProperty("startStationIds", join(chosen.keySet()));
			List<String> names = new ArrayList<String>();
			for (JsonObject station : chosen.values()) {
				names.add(Store.text(station, "startStationName", ""));
			}
			order.addProperty("sendStationName", join(names));
			order.addProperty("endPortName", endPortName);
			order.addProperty("portName", endPortName);
			order.addProperty("sendDate", Timetable.format(date));
			order.addProperty("startSendTime", call.param("startSendTime", ""));
			order.addProperty("endSendTime", call.param("endSendTime", ""));
			order.addProperty("sendTime", call.param("startSendTime", "") + "-" + call.param("endSendTime", ""));
			order.addProperty("totPrice", String.valueOf(price * tickets.size()));
			order.addProperty("discountAmount", "0");
			order.addProperty("settleAmount", String.valueOf(price * tickets.size()));
			order.addProperty("billNum", String.valueOf(tickets.size()));
			order.add("detailList", tickets);
			store.array("orders").add(order);
			JsonObject answer = new JsonObject();
			answer.addProperty("orderId", orderId);
			return answer;
		}
	}

	/** presell/cancelPresellOrder: the member's unpaid request is cancelled (and no longer listed). */
	static JsonElement cancel(Call call) throws Refusal {
		Store store = call.store;
		synchronized (store) {
			prepare(store);
			JsonObject order = own(call);
			if (!"P1".equals(state(order))) {
				throw new Refusal(OrderServices.PAID.equals(OrderServices.state(order)) ? "订单已支付，不能取消" : "订单已取消");
			}
			order.addProperty("orderState", OrderServices.CANCELLED);
			order.addProperty("cancelTime", store.now());
			return null;
		}
	}

	/** presell/abandonPresellOrder: the member gives up a paid request that has no ticket yet (refunded). */
	static JsonElement abandon(Call call) throws Refusal {
		Store store = call.store;
		synchronized (store) {
			prepare(store);
			JsonObject order = own(call);
			String state = state(order);
			if ("P1".equals(state)) {
				throw new Refusal("订单未支付，请直接取消");
			}
			if ("P3".equals(state)) {
				throw new Refusal("已抢到车票，请办理退票");
			}
			if (!"P2".equals(state)) {
				throw new Refusal("订单已结束");
			}
			ended(store, order, "P4");
			return null;
		}
	}

	// ---------------------------------------------------------------- states

	/**
	 * The app's state of a request (P1..P8, see the file's comment), or null for one that is not
	 * listed (cancelled or run out before it was paid).
	 */
	static String state(JsonObject order) {
		String state = OrderServices.state(order);
		if (OrderServices.UNPAID.equals(state)) {
			return "P1";
		}
		if (OrderServices.PAID.equals(state)) {
			if (!order.has("shiftId")) {
				return "P2";
			}
			for (JsonObject ticket : OrderServices.tickets(order)) {
				if (!OrderServices.REFUNDED.equals(OrderServices.status(ticket))) {
					return "P3";
				}
			}
			return "P8";
		}
		return order.has("presellState") ? Store.text(order, "presellState", "") : null;
	}

	/**
	 * Brings the requests up to date: adds the demo requests, runs out unpaid ones (as orders), buys
	 * tickets for paid ones and ends those whose window has left without one.
	 */
	static void prepare(Store store) {
		JsonObject data = store.object("presell");
		if (data.has("orders")) {
			for (JsonElement e : data.remove("orders").getAsJsonArray()) {
				store.array("orders").add(demo(store, e.getAsJsonObject()));
			}
		}
		OrderServices.prepare(store);
		for (JsonObject order : requests(store)) {
			if ("P2".equals(state(order)) && !buy(store, order)) {
				Calendar last = Timetable.parseDay(Store.text(order, "sendDate", ""));
				last.add(Calendar.MINUTE, minutes(Store.text(order, "endSendTime", "")));
				if (last.getTimeInMillis() <= store.nowMillis()) {
					ended(store, order, "P5");
				}
			}
		}
	}

	/**
	 * Buys the tickets of a paid request: the first shift of its date from a chosen station that
	 * leaves strictly inside the window and has seats for all passengers. The request becomes a paid
	 * order of that shift (seats held and numbered). False when there is no such shift now.
	 */
	static boolean buy(Store store, JsonObject order) {
		Calendar date = Timetable.parseDay(Store.text(order, "sendDate", ""));
		int from = minutes(Store.text(order, "startSendTime", "")), to = minutes(Store.text(order, "endSendTime", ""));
		Set<String> stations = new HashSet<String>(Arrays.asList(Store.text(order, "startStationIds", "").split(",")));
		List<JsonObject> tickets = OrderServices.tickets(order);
		for (JsonObject shift : Timetable.shifts(store, Store.text(order, "cityId", ""), Store.text(order, "endPortName", ""), date, null)) {
			int leaves = minutes(Store.text(shift, "sendTime", ""));
			String shiftId = Store.text(shift, "shiftId", "");
			if (stations.contains(Store.text(shift, "stationId", "")) && leaves > from && leaves < to
					&& Timetable.hold(store, shiftId, tickets.size())) {
				List<String> seats = OrderServices.freeSeats(store, shiftId, tickets.size());
				for (String key : new String[] { "shiftId", "lineId", "stationId", "portId", "shiftNum", "lineName", "busType", "sendTime" }) {
					order.addProperty(key, Store.text(shift, key, ""));
				}
				order.addProperty("sendStationName", Store.text(shift, "stationName", ""));
				order.addProperty("isTakeForPassword", Store.text(shift, "isTakeForPassword", "0"));
				order.addProperty("fullPrice", Store.text(shift, "price", "0"));
				int i = 0;
				for (JsonObject ticket : tickets) {
					ticket.addProperty("seatNO", seats.get(i));
					ticket.addProperty("tckNo", Store.text(order, "orderId", "") + String.format("%02d", ++i));
					ticket.addProperty("statusNew", OrderServices.VALID);
					ticket.addProperty("chargeFee", "0");
					ticket.addProperty("insurFee", "0");
				}
				order.addProperty("ticketTime", store.now());
				return true;
			}
		}
		return false;
	}

	/** Ends a paid request without a ticket (P4 given up, P5 none bought): its amount is paid back. */
	private static void ended(Store store, JsonObject order, String presellState) {
		order.addProperty("orderState", OrderServices.CANCELLED);
		order.addProperty("presellState", presellState);
		order.addProperty("refundAmount", Store.text(order, "settleAmount", "0"));
		order.addProperty("refundTime", store.now());
	}

	/** A demo request of presell.json with its times from now (placedMinutesAgo, daysAhead). */
	private static JsonObject demo(Store store, JsonObject order) {
		JsonObject out = order.deepCopy();
		String placed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(store.nowMillis() - out.remove("placedMinutesAgo").getAsLong() * 60000L);
		Calendar date = Timetable.today(store);
		date.add(Calendar.DAY_OF_MONTH, out.remove("daysAhead").getAsInt());
		long price = 0;
		List<String> names = new ArrayList<String>();
		try {
			JsonArray line = stations(store, Store.text(out, "cityId", ""), Store.text(out, "endPortName", ""));
			price = Long.parseLong(Store.text(line.get(0).getAsJsonObject(), "price", "0"));
			for (JsonElement e : line) {
				if (Arrays.asList(Store.text(out, "startStationIds", "").split(",")).contains(Store.text(e.getAsJsonObject(), "startStationId", ""))) {
					names.add(Store.text(e.getAsJsonObject(), "startStationName", ""));
				}
			}
		} catch (Refusal e) {
			throw new IllegalStateException("presell.json: " + e.getMessage(), e);
		}
		String type = Store.text(store.object("routes").getAsJsonArray("ticketTypes").get(0).getAsJsonObject(), "tckTypeName", "");
		for (JsonObject ticket : OrderServices.tickets(out)) {
			ticket.addProperty("tckType", type);
			ticket.addProperty("price", String.valueOf(price));
		}
		int n = OrderServices.tickets(out).size();
		out.addProperty("presell", true);
		out.addProperty("orderTime", placed);
		out.addProperty("createTime", placed);
		if (OrderServices.PAID.equals(OrderServices.state(out))) {
			out.addProperty("payTime", placed);
		}
		out.addProperty("sendStationName", join(names));
		out.addProperty("portName", Store.text(out, "endPortName", ""));
		out.addProperty("sendDate", Timetable.format(date));
		out.addProperty("sendTime", Store.text(out, "startSendTime", "") + "-" + Store.text(out, "endSendTime", ""));
		out.addProperty("totPrice", String.valueOf(price * n));
		out.addProperty("discountAmount", "0");
		out.addProperty("settleAmount", String.valueOf(price * n));
		out.addProperty("billNum", String.valueOf(n));
		return out;
	}

	/** A request in the app's OrderInfoResponseBean fields, orderState being its P state. */
	static JsonObject view(Store store, JsonObject order) {
		JsonObject v = new JsonObject();
		for (String key : new String[] { "orderId", "stationId", "sendStationName", "endPortName", "sendDate", "sendTime",
				"shiftNum", "busType", "lineName", "name", "mobile", "payType", "orderTime", "totPrice", "settleAmount",
				"discountAmount", "billNum" }) {
			v.addProperty(key, Store.text(order, key, ""));
		}
		String state = state(order);
		v.addProperty("orderState", state == null ? OrderServices.state(order) : state);
		v.addProperty("orderStateNew", OrderServices.state(order));
		v.addProperty("sendCityId", Store.text(order, "cityId", ""));
		v.addProperty("sendCityName", Store.text(order, "cityName", ""));
		v.addProperty("subOrderId", "");
		v.addProperty("protocol", Store.text(store.object("presell").getAsJsonObject("protocol"), "content", ""));
		v.addProperty("isAllowRefund", "0");
		v.addProperty("isAllowChange", "0");
		JsonArray details = new JsonArray();
		for (JsonObject ticket : OrderServices.tickets(order)) {
			JsonObject t = new JsonObject();
			for (String key : new String[] { "certType", "certNO", "tckName", "tckMobile", "tckType", "price", "seatNO", "tckNo" }) {
				t.addProperty(key, Store.text(ticket, key, ""));
			}
			t.addProperty("discountPrice", Store.text(ticket, "price", ""));
			t.addProperty("statusNew", Store.text(ticket, "statusNew", OrderServices.VALID));
			t.addProperty("isAllowRefund", "0");
			t.addProperty("isAllowChange", "0");
			details.add(t);
		}
		v.add("detailList", details);
		return v;
	}

	// ---------------------------------------------------------------- helpers

	/** The requests among the orders. */
	static List<JsonObject> requests(Store store) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : store.array("orders")) {
			if (Store.flag(e.getAsJsonObject(), "presell")) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** The request with the call's orderId; refused when there is none. */
	private static JsonObject known(Store store, String orderId) throws Refusal {
		for (JsonObject order : requests(store)) {
			if (orderId.equals(Store.text(order, "orderId", ""))) {
				return order;
			}
		}
		throw new Refusal("订单不存在");
	}

	/** The call's request, which must be the call's member's (mId). */
	private static JsonObject own(Call call) throws Refusal {
		String mId = call.require("mId", "请先登录");
		JsonObject order = known(call.store, call.require("orderId", "缺少订单号"));
		if (!mId.equals(Store.text(order, "mId", ""))) {
			throw new Refusal("订单不存在");
		}
		return order;
	}

	/** The passengers (the app's ContactInfo list as JSON) as tickets at the price; 1 to max of them. */
	private static JsonArray passengers(String json, int max, long price) throws Refusal {
		JsonArray list;
		try {
			JsonElement parsed = JsonParser.parseString(json);
			list = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
		} catch (JsonParseException e) {
			throw new Refusal("乘车人信息有误");
		}
		if (list.size() == 0) {
			throw new Refusal("请添加乘车人");
		}
		if (list.size() > max) {
			throw new Refusal("每单最多为" + max + "位乘车人抢票");
		}
		JsonArray tickets = new JsonArray();
		Set<String> certs = new HashSet<String>();
		for (JsonElement e : list) {
			JsonObject p = e.getAsJsonObject();
			String name = Store.text(p, "tckName", "").trim();
			String certType = Store.text(p, "certType", "1");
			String certNo = Store.text(p, "certNO", "").trim();
			if (name.isEmpty()) {
				throw new Refusal("请填写乘车人姓名");
			}
			if (certNo.isEmpty() || (FriendServices.ID_CARD.equals(certType) && !FriendServices.validIdCard(certNo))) {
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
			ticket.addProperty("tckType", "全票");
			ticket.addProperty("price", String.valueOf(price));
			tickets.add(ticket);
		}
		return tickets;
	}

	/** Minutes of the day of "H:mm", or -1. */
	static int minutes(String time) {
		try {
			String[] hm = time.trim().split(":");
			int h = Integer.parseInt(hm[0]), m = Integer.parseInt(hm[1]);
			return hm.length == 2 && h >= 0 && h < 24 && m >= 0 && m < 60 ? h * 60 + m : -1;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static int nowMinutes(Store store) {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(store.nowMillis());
		return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
	}

	/** An amount in yuan ("98.0") in fen, or -1. */
	private static long fen(String yuan) {
		try {
			return new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static String join(Iterable<String> parts) {
		StringBuilder out = new StringBuilder();
		for (String part : parts) {
			out.append(out.length() == 0 ? "" : ",").append(part);
		}
		return out.toString();
	}
}
