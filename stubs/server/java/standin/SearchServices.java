// Stand-in for the app's ticketing API server (not served by any registry): the search/ services
// (start places, destinations, shifts, ticket information) over places.json, stations.json,
// ports.json, companies.json and routes.json (see Timetable), and order/history_orders, the
// member's frequent routes, read from the orders that the booking services keep in
// store.array("orders") (each order an object with at least mId, cityId, cityName (the start
// place), portId, portName and createTime "yyyy-MM-dd HH:mm:ss").
// search/searchStartCityList and search/searchEndPortList answer compressed (CallUtil.isStartOrEndCity).
package standin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class SearchServices {

	/** Frequent routes answered at most. */
	static final int HISTORY_LIMIT = 10;

	private SearchServices() {
	}

	static void register(ApiServer server) {
		server.api("search/getHotStartCityList", new Service() {
			@Override
			public JsonElement answer(Call call) {
				return hotStartCities(call.store);
			}
		});
		server.apiCompressed("search/searchStartCityList", new Service() {
			@Override
			public JsonElement answer(Call call) {
				return startCities(call.store, call.param("provinceId", ""), call.param("brandId", ""));
			}
		});
		server.api("search/get_fromcity", new Service() {
			@Override
			public JsonElement answer(Call call) {
				return fromCity(call);
			}
		});
		server.apiCompressed("search/searchEndPortList", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return endPorts(call.store, call.require("cityId", "请选择出发城市"));
			}
		});
		server.api("search/pull_shifts", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return pullShifts(call);
			}
		});
		server.api("search/get_realdata", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return ticketInfo(call);
			}
		});
		server.api("order/history_orders", new Service() {
			@Override
			public JsonElement answer(Call call) throws Refusal {
				return frequentRoutes(call.store, call.require("mId", "请先登录"));
			}
		});
	}

	/** hotCitys: the hot start places that have service, in their hot order. */
	static JsonObject hotStartCities(Store store) {
		List<JsonObject> hot = new ArrayList<JsonObject>();
		for (JsonObject county : counties(store)) {
			if (county.has("hot") && stationCount(store, Store.text(county, "countyId", ""), "") > 0) {
				hot.add(county);
			}
		}
		Collections.sort(hot, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Integer.compare(a.get("hot").getAsInt(), b.get("hot").getAsInt());
			}
		});
		JsonArray list = new JsonArray();
		for (JsonObject county : hot) {
			JsonObject out = new JsonObject();
			out.addProperty("countyId", Store.text(county, "countyId", ""));
			out.addProperty("countyName", Store.text(county, "countyName", ""));
			list.add(out);
		}
		JsonObject answer = new JsonObject();
		answer.add("hotCitys", list);
		return answer;
	}

	/**
	 * provinceList: provinces, their cities and the counties buses leave from (staCount stations
	 * with routes; with a brandId, routes of that brand's companies only). A province or city with
	 * no such county is left out. provinceId, when given, keeps that province.
	 */
	static JsonObject startCities(Store store, String provinceId, String brandId) {
		JsonArray provinces = new JsonArray();
		for (JsonElement p : store.object("places").getAsJsonArray("provinces")) {
			JsonObject province = p.getAsJsonObject();
			if (!provinceId.isEmpty() && !provinceId.equals(Store.text(province, "provinceId", ""))) {
				continue;
			}
			JsonArray cities = new JsonArray();
			for (JsonElement c : province.getAsJsonArray("cities")) {
				JsonObject city = c.getAsJsonObject();
				JsonArray counties = new JsonArray();
				for (JsonElement k : city.getAsJsonArray("counties")) {
					JsonObject county = k.getAsJsonObject();
					int stations = stationCount(store, Store.text(county, "countyId", ""), brandId);
					if (stations > 0) {
						JsonObject out = copy(county, "countyId", "countyName", "pinyinPrefix", "pinyin");
						out.addProperty("staCount", String.valueOf(stations));
						counties.add(out);
					}
				}
				if (counties.size() > 0) {
					JsonObject out = copy(city, "cityId", "cityName", "pinyinPrefix", "pinyin");
					out.add("countyList", counties);
					cities.add(out);
				}
			}
			if (cities.size() > 0) {
				JsonObject out = copy(province, "provinceId", "provinceName");
				out.add("cityList", cities);
				provinces.add(out);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("provinceList", provinces);
		return answer;
	}

	/**
	 * city: the start place where the device is: the one named cityName (its county, or the first
	 * county with service of a city of that name; "市", "县", "区" endings ignored), else the nearest
	 * one with service to lat/lon within 100 km. No city member when there is none.
	 */
	static JsonObject fromCity(Call call) {
		Store store = call.store;
		String name = trimPlace(call.param("cityName", ""));
		JsonObject found = null;
		if (!name.isEmpty()) {
			for (JsonElement p : store.object("places").getAsJsonArray("provinces")) {
				for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
					JsonObject city = c.getAsJsonObject();
					for (JsonElement k : city.getAsJsonArray("counties")) {
						JsonObject county = k.getAsJsonObject();
						boolean named = name.equals(trimPlace(Store.text(county, "countyName", "")))
								|| name.equals(trimPlace(Store.text(city, "cityName", "")));
						if (found == null && named && stationCount(store, Store.text(county, "countyId", ""), "") > 0) {
							found = county;
						}
					}
				}
			}
		}
		if (found == null) {
			try {
				double lat = Double.parseDouble(call.param("lat", ""));
				double lon = Double.parseDouble(call.param("lon", ""));
				double best = 100;
				for (JsonObject county : counties(store)) {
					double km = distanceKm(lat, lon, county.get("lat").getAsDouble(), county.get("lon").getAsDouble());
					if (km <= best && stationCount(store, Store.text(county, "countyId", ""), "") > 0) {
						best = km;
						found = county;
					}
				}
			} catch (NumberFormatException e) {
				// no position sent
			}
		}
		JsonObject answer = new JsonObject();
		if (found != null) {
			JsonObject city = new JsonObject();
			city.addProperty("cityId", Store.text(found, "countyId", ""));
			city.addProperty("cityName", Store.text(found, "countyName", ""));
			answer.add("city", city);
		}
		return answer;
	}

	/**
	 * The destinations of the routes from a start place: hotEndPortList (the hot ones, in hot
	 * order) and endPortList (all of them by initial letter A-Z: prefix, portList by pinyin).
	 */
	static JsonObject endPorts(Store store, String countyId) throws Refusal {
		if (Timetable.county(store, countyId) == null) {
			throw new Refusal("出发城市不存在");
		}
		List<JsonObject> ports = new ArrayList<JsonObject>();
		for (JsonElement e : store.array("ports")) {
			JsonObject port = e.getAsJsonObject();
			if (served(store, countyId, Store.text(port, "portId", ""))) {
				ports.add(port);
			}
		}
		Collections.sort(ports, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Store.text(a, "pinyin", "").compareTo(Store.text(b, "pinyin", ""));
			}
		});
		TreeMap<String, JsonArray> groups = new TreeMap<String, JsonArray>();
		List<JsonObject> hot = new ArrayList<JsonObject>();
		for (JsonObject port : ports) {
			String initials = Store.text(port, "pinyinPrefix", "");
			String letter = initials.isEmpty() ? "#" : initials.substring(0, 1).toUpperCase(Locale.ROOT);
			if (!groups.containsKey(letter)) {
				groups.put(letter, new JsonArray());
			}
			groups.get(letter).add(endPort(port));
			if (port.has("hot")) {
				hot.add(port);
			}
		}
		Collections.sort(hot, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Integer.compare(a.get("hot").getAsInt(), b.get("hot").getAsInt());
			}
		});
		JsonArray hotList = new JsonArray();
		for (JsonObject port : hot) {
			hotList.add(endPort(port));
		}
		JsonArray endPortList = new JsonArray();
		for (String letter : groups.keySet()) {
			JsonObject group = new JsonObject();
			group.addProperty("prefix", letter);
			group.add("portList", groups.get(letter));
			endPortList.add(group);
		}
		JsonObject answer = new JsonObject();
		answer.add("hotEndPortList", hotList);
		answer.add("endPortList", endPortList);
		return answer;
	}

	/**
	 * A page (pageNo from 1, pageSize a page) of the shifts of the route and date that pass the
	 * filters (shiftList), and the stations and companies of all that day's shifts of the route
	 * (stationList, companyList) for the filter panel.
	 */
	static JsonObject pullShifts(Call call) throws Refusal {
		Store store = call.store;
		String countyId = call.require("cityId", "请选择出发城市");
		String portName = call.require("portName", "请选择到达站");
		Calendar date = Timetable.parseDay(call.require("sendDate", "请选择出发日期"));
		if (date == null) {
			throw new Refusal("出发日期有误");
		}
		int pageNo = positive(call.param("pageNo", "1"));
		int pageSize = positive(call.param("pageSize", "15"));
		ShiftFilter filter = new ShiftFilter(call.param("stationIds", ""), call.param("sendTimes", ""),
				call.param("companyNames", ""), "1".equals(call.param("isExpressway")),
				"1".equals(call.param("showRemainOnly")));

		List<JsonObject> all = Timetable.shifts(store, countyId, portName, date, call.param("brandId", ""));
		JsonArray stations = new JsonArray();
		JsonArray companies = new JsonArray();
		Set<String> seenStations = new LinkedHashSet<String>();
		Set<String> seenCompanies = new LinkedHashSet<String>();
		List<JsonObject> passed = new ArrayList<JsonObject>();
		for (JsonObject shift : all) {
			if (seenStations.add(Store.text(shift, "stationId", ""))) {
				stations.add(copy(shift, "stationId", "stationName"));
			}
			if (seenCompanies.add(Store.text(shift, "companyName", ""))) {
				companies.add(copy(shift, "companyName"));
			}
			if (filter.passes(shift)) {
				passed.add(shift);
			}
		}
		JsonArray page = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i < Math.min(passed.size(), pageNo * pageSize); i++) {
			page.add(passed.get(i));
		}
		JsonObject answer = new JsonObject();
		answer.add("shiftList", page);
		answer.add("stationList", stations);
		answer.add("companyList", companies);
		return answer;
	}

	/**
	 * What the order page needs of a shift that is on sale: seats left, tickets per order (no more
	 * than the seats left), price and the price of each ticket type, fees, insurance and notices.
	 */
	static JsonObject ticketInfo(Call call) throws Refusal {
		Store store = call.store;
		String shiftId = call.require("shiftId", "请选择班次");
		JsonObject shift = Timetable.shift(store, shiftId);
		if (shift == null || !call.param("cityId", Store.text(shift, "cityId", "")).equals(Store.text(shift, "cityId", ""))) {
			throw new Refusal("班次不存在");
		}
		if (!Timetable.onSale(store, shift)) {
			throw new Refusal("该班次已停止售票");
		}
		JsonObject data = store.object("routes");
		int left = Timetable.number(shift, "leftSeatNum");
		int price = Timetable.number(shift, "price");
		JsonObject answer = new JsonObject();
		answer.addProperty("leftSeatNum", String.valueOf(left));
		answer.addProperty("maxSellNum", String.valueOf(Math.min(left, Timetable.number(shift, "maxSellNum"))));
		answer.addProperty("price", String.valueOf(price));
		answer.addProperty("chargeFee", Store.text(data, "chargeFee", "0"));
		JsonObject insurance = data.has("insurance") ? data.getAsJsonObject("insurance") : new JsonObject();
		answer.addProperty("insurFee", Store.text(insurance, "insurFee", "0"));
		answer.addProperty("insurCode", Store.text(insurance, "insurCode", ""));
		answer.addProperty("insurName", Store.text(insurance, "insurName", ""));
		answer.addProperty("seats", "");
		answer.addProperty("isSelSeats", "0");
		JsonArray prices = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("ticketTypes")) {
			JsonObject type = e.getAsJsonObject();
			JsonObject out = copy(type, "tckTypeId", "tckTypeName");
			out.addProperty("price", String.valueOf(price * type.get("percent").getAsInt() / 100));
			prices.add(out);
		}
		answer.add("prices", prices);
		answer.addProperty("remind", Store.text(data, "remind", ""));
		answer.addProperty("protocol", Store.text(data, "protocol", ""));
		return answer;
	}

	/**
	 * data: the distinct routes (start place, destination) of the member's orders, the newest order
	 * first, at most HISTORY_LIMIT.
	 */
	static JsonObject frequentRoutes(Store store, String mId) {
		List<JsonObject> orders = new ArrayList<JsonObject>();
		synchronized (store) {
			for (JsonElement e : store.array("orders")) {
				if (mId.equals(Store.text(e.getAsJsonObject(), "mId", ""))) {
					orders.add(e.getAsJsonObject());
				}
			}
		}
		// Stable: orders of the same time keep their stored order, the later stored first.
		Collections.reverse(orders);
		Collections.sort(orders, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Store.text(b, "createTime", "").compareTo(Store.text(a, "createTime", ""));
			}
		});
		JsonArray data = new JsonArray();
		Set<String> seen = new LinkedHashSet<String>();
		for (JsonObject order : orders) {
			String key = Store.text(order, "cityId", "") + "\n" + Store.text(order, "portName", "");
			if (data.size() < HISTORY_LIMIT && seen.add(key)) {
				JsonObject route = new JsonObject();
				route.addProperty("startCityId", Store.text(order, "cityId", ""));
				route.addProperty("startCityName", Store.text(order, "cityName", ""));
				route.addProperty("endPortId", Store.text(order, "portId", ""));
				route.addProperty("endPortName", Store.text(order, "portName", ""));
				data.add(route);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("data", data);
		return answer;
	}

	/**
	 * The shift list's filters as the app sends them: comma-separated station ids, time slots
	 * ("HH:mm-HH:mm", the start inclusive) and company names (empty: any), expressway only, with
	 * seats only.
	 */
	static final class ShiftFilter {
		final Set<String> stationIds;
		final List<String[]> slots = new ArrayList<String[]>();
		final Set<String> companyNames;
		final boolean expresswayOnly;
		final boolean withSeatsOnly;

		ShiftFilter(String stationIds, String sendTimes, String companyNames, boolean expresswayOnly,
				boolean withSeatsOnly) {
			this.stationIds = items(stationIds);
			for (String slot : items(sendTimes)) {
				String[] range = slot.split("-");
				if (range.length == 2) {
					slots.add(new String[] { range[0].trim(), range[1].trim() });
				}
			}
			this.companyNames = items(companyNames);
			this.expresswayOnly = expresswayOnly;
			this.withSeatsOnly = withSeatsOnly;
		}

		boolean passes(JsonObject shift) {
			if (!stationIds.isEmpty() && !stationIds.contains(Store.text(shift, "stationId", ""))) {
				return false;
			}
			if (!companyNames.isEmpty() && !companyNames.contains(Store.text(shift, "companyName", ""))) {
				return false;
			}
			if (expresswayOnly && !"1".equals(Store.text(shift, "isExpressway", ""))) {
				return false;
			}
			if (withSeatsOnly && Timetable.number(shift, "leftSeatNum") <= 0) {
				return false;
			}
			if (slots.isEmpty()) {
				return true;
			}
			String time = Store.text(shift, "sendTime", "");
			for (String[] slot : slots) {
				if (time.compareTo(slot[0]) >= 0 && time.compareTo(slot[1]) < 0) {
					return true;
				}
			}
			return false;
		}

		private static Set<String> items(String list) {
			Set<String> out = new LinkedHashSet<String>();
			for (String item : list.split(",")) {
				if (!item.trim().isEmpty()) {
					out.add(item.trim());
				}
			}
			return out;
		}
	}

	/** All counties of places.json. */
	static List<JsonObject> counties(Store store) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement p : store.object("places").getAsJsonArray("provinces")) {
			for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
				for (JsonElement k : c.getAsJsonObject().getAsJsonArray("counties")) {
					out.add(k.getAsJsonObject());
				}
			}
		}
		return out;
	}

	/** The stations of a county that have a route (of the brand's companies, when brandId is given). */
	static int stationCount(Store store, String countyId, String brandId) {
		int count = 0;
		for (JsonElement s : store.array("stations")) {
			JsonObject station = s.getAsJsonObject();
			if (!countyId.equals(Store.text(station, "countyId", ""))) {
				continue;
			}
			for (JsonElement r : Timetable.routes(store)) {
				JsonObject route = r.getAsJsonObject();
				if (Store.text(station, "stationId", "").equals(Store.text(route, "stationId", ""))
						&& (brandId.isEmpty() || BrandServices.runs(store, brandId, Timetable.companyName(store, route)))) {
					count++;
					break;
				}
			}
		}
		return count;
	}

	/** Whether a route from a station of the county stops at the port. */
	private static boolean served(Store store, String countyId, String portId) {
		for (JsonElement r : Timetable.routes(store)) {
			JsonObject route = r.getAsJsonObject();
			JsonObject station = Timetable.byId(store.array("stations"), "stationId", Store.text(route, "stationId", ""));
			if (station != null && countyId.equals(Store.text(station, "countyId", ""))
					&& Timetable.byId(route.getAsJsonArray("stops"), "portId", portId) != null) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject endPort(JsonObject port) {
		JsonObject out = new JsonObject();
		out.addProperty("id", Store.text(port, "portId", ""));
		out.addProperty("portName", Store.text(port, "portName", ""));
		out.addProperty("pinyin", Store.text(port, "pinyin", ""));
		out.addProperty("pinyinPrefix", Store.text(port, "pinyinPrefix", ""));
		return out;
	}

	private static JsonObject copy(JsonObject from, String... names) {
		JsonObject out = new JsonObject();
		for (String name : names) {
			out.addProperty(name, Store.text(from, name, ""));
		}
		return out;
	}

	private static String trimPlace(String name) {
		String n = name.trim();
		while (!n.isEmpty() && "市县区".indexOf(n.charAt(n.length() - 1)) >= 0 && n.length() > 1) {
			n = n.substring(0, n.length() - 1);
		}
		return n;
	}

	/** Great-circle distance in km. */
	private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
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
