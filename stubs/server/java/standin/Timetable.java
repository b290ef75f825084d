// Stand-in for the app's ticketing API server (not served by any registry): the shifts that the
// routes' timetable (routes.json, with stations.json, ports.json, companies.json, places.json) gives
// for a date of the booking window, in the fields of the app's BusShiftInfo, and the seats left on
// them. Booking services hold seats with hold(store, shiftId, n) and give them back with
// release(store, shiftId, n); held seats are kept in store.object("seatsHeld") by departure
// ("<lineId>-<yyyyMMdd>-<HHmm>"), so every stop of a departure shares its seats.
package standin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Timetable {

	private Timetable() {
	}

	/**
	 * The shifts of a date from the stations of a start place (countyId) to the stop named portName,
	 * by departure time (then price). Empty for a date outside the booking window; a shift of today
	 * that is no longer sold is left out. brandId, when given, keeps the companies of that brand.
	 */
	public static List<JsonObject> shifts(Store store, String countyId, String portName, Calendar date, String brandId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (!inWindow(store, date)) {
			return out;
		}
		synchronized (store) {
			for (JsonElement e : routes(store)) {
				JsonObject route = e.getAsJsonObject();
				JsonObject station = byId(store.array("stations"), "stationId", Store.text(route, "stationId", ""));
				if (station == null || !countyId.equals(Store.text(station, "countyId", ""))) {
					continue;
				}
				if (brandId != null && !brandId.isEmpty()
						&& !BrandServices.runs(store, brandId, companyName(store, route))) {
					continue;
				}
				for (JsonElement s : route.getAsJsonArray("stops")) {
					JsonObject port = byId(store.array("ports"), "portId", Store.text(s.getAsJsonObject(), "portId", ""));
					if (port == null || !portName.equals(Store.text(port, "portName", ""))) {
						continue;
					}
					for (JsonElement d : route.getAsJsonArray("departures")) {
						JsonObject departure = d.getAsJsonObject();
						if (runsOn(departure, date)) {
							JsonObject shift = shift(store, route, departure, s.getAsJsonObject(), date);
							if (onSale(store, shift)) {
								out.add(shift);
							}
						}
					}
				}
			}
		}
		Collections.sort(out, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int byTime = Store.text(a, "sendTime", "").compareTo(Store.text(b, "sendTime", ""));
				return byTime != 0 ? byTime : Integer.compare(number(a, "price"), number(b, "price"));
			}
		});
		return out;
	}

	/**
	 * The shift a shiftId names ("<lineId>-<yyyyMMdd>-<HHmm>-<portId>"), whether or not it is still
	 * sold, or null when the route, stop or departure does not exist or does not run that day.
	 */
	public static JsonObject shift(Store store, String shiftId) {
		String[] parts = shiftId == null ? new String[0] : shiftId.split("-");
		if (parts.length != 4 || parts[1].length() != 8 || parts[2].length() != 4) {
			return null;
		}
		Calendar date = parseDay(parts[1].substring(0, 4) + "-" + parts[1].substring(4, 6) + "-" + parts[1].substring(6));
		if (date == null) {
			return null;
		}
		String time = parts[2].substring(0, 2) + ":" + parts[2].substring(2);
		synchronized (store) {
			JsonObject route = byId(routes(store), "lineId", parts[0]);
			if (route == null) {
				return null;
			}
			JsonObject stop = byId(route.getAsJsonArray("stops"), "portId", parts[3]);
			for (JsonElement d : route.getAsJsonArray("departures")) {
				JsonObject departure = d.getAsJsonObject();
				if (stop != null && time.equals(Store.text(departure, "time", "")) && runsOn(departure, date)) {
					return shift(store, route, departure, stop, date);
				}
			}
			return null;
		}
	}

	/** Whether tickets of the shift are sold now: its date lies in the window and it leaves late enough. */
	public static boolean onSale(Store store, JsonObject shift) {
		Calendar date = parseDay(Store.text(shift, "sendDate", ""));
		if (date == null || !inWindow(store, date)) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(store.nowMillis());
		if (date.after(now)) {
			return true;
		}
		int stop = store.object("routes").has("stopSaleMinutes") ? store.object("routes").get("stopSaleMinutes").getAsInt() : 0;
		String[] hm = Store.text(shift, "sendTime", "00:00").split(":");
		int leaves = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
		return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + stop <= leaves;
	}

	/** Whether a day lies in the booking window: today up to bookDays days, today counting as one. */
	public static boolean inWindow(Store store, Calendar date) {
		Calendar today = today(store);
		Calendar last = (Calendar) today.clone();
		last.add(Calendar.DAY_OF_MONTH, bookDays(store) - 1);
		return !date.before(today) && !date.after(last);
	}

	/** The seats left on the shift's departure (0 for an unknown shift). */
	public static int leftSeats(Store store, String shiftId) {
		synchronized (store) {
			JsonObject shift = shift(store, shiftId);
			return shift == null ? 0 : number(shift, "leftSeatNum");
		}
	}

	/**
	 * Holds n seats of the shift's departure for an order; false (nothing held) when the shift does
	 * not exist or fewer than n seats are left.
	 */
	public static boolean hold(Store store, String shiftId, int n) {
		synchronized (store) {
			if (n <= 0 || leftSeats(store, shiftId) < n) {
				return false;
			}
			JsonObject held = store.object("seatsHeld");
			String key = departureKey(shiftId);
			held.addProperty(key, (held.has(key) ? held.get(key).getAsInt() : 0) + n);
			return true;
		}
	}

	/** Gives back n held seats of the shift's departure (cancel, refund, change). */
	public static void release(Store store, String shiftId, int n) {
		synchronized (store) {
			JsonObject held = store.object("seatsHeld");
			String key = departureKey(shiftId);
			if (held.has(key)) {
				held.addProperty(key, Math.max(0, held.get(key).getAsInt() - n));
			}
		}
	}

	/** Today at midnight by the store's clock. */
	public static Calendar today(Store store) {
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(store.nowMillis());
		midnight(today);
		return today;
	}

	/** A day given as yyyy-M-d (month and day may lack their zero), or null. */
	public static Calendar parseDay(String text) {
		String[] ymd = text == null ? new String[0] : text.trim().split("-");
		if (ymd.length != 3) {
			return null;
		}
		try {
			Calendar day = Calendar.getInstance();
			day.setLenient(false);
			day.clear();
			day.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
			day.getTimeInMillis();
			return day;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A day as yyyy-MM-dd. */
	public static String format(Calendar day) {
		return String.format(Locale.ROOT, "%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.DAY_OF_MONTH));
	}

	static int bookDays(Store store) {
		JsonObject settings = store.object("settings");
		return settings.has("bookDays") ? settings.get("bookDays").getAsInt() : 1;
	}

	/** The record of id in a list of objects, by its id member, or null. */
	static JsonObject byId(JsonArray list, String idName, String id) {
		for (JsonElement e : list) {
			if (id.equals(Store.text(e.getAsJsonObject(), idName, null))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonArray routes(Store store) {
		JsonElement routes = store.object("routes").get("routes");
		return routes == null ? new JsonArray() : routes.getAsJsonArray();
	}

	static String companyName(Store store, JsonObject route) {
		return Store.text(byId(store.array("companies"), "companyId", Store.text(route, "companyId", "")), "companyName", "");
	}

	static int number(JsonObject o, String name) {
		return Integer.parseInt(Store.text(o, name, "0"));
	}

	private static JsonObject shift(Store store, JsonObject route, JsonObject departure, JsonObject stop, Calendar date) {
		JsonObject station = byId(store.array("stations"), "stationId", Store.text(route, "stationId", ""));
		JsonObject port = byId(store.array("ports"), "portId", Store.text(stop, "portId", ""));
		JsonObject company = byId(store.array("companies"), "companyId", Store.text(route, "companyId", ""));
		String countyId = Store.text(station, "countyId", "");
		String time = Store.text(departure, "time", "");
		String day = format(date);
		String departureKey = Store.text(route, "lineId", "") + "-" + day.replace("-", "") + "-" + time.replace(":", "");

		JsonObject shift = new JsonObject();
		shift.addProperty("cityId", countyId);
		shift.addProperty("cityName", Store.text(county(store, countyId), "countyName", ""));
		shift.addProperty("shiftId", departureKey + "-" + Store.text(stop, "portId", ""));
		shift.addProperty("stationId", Store.text(station, "stationId", ""));
		shift.addProperty("stationName", Store.text(station, "stationName", ""));
		shift.addProperty("isTakeForPassword", Store.text(route, "isTakeForPassword", "0"));
		shift.addProperty("maxSellNum", Store.text(route, "maxSellNum", "0"));
		shift.addProperty("shiftNum", Store.text(departure, "shiftNum", ""));
		shift.addProperty("sendDate", day);
		shift.addProperty("sendTime", time);
		shift.addProperty("busType", Store.text(route, "busType", ""));
		shift.addProperty("isFlow", Store.flag(departure, "flow") ? "1" : "0");
		int held = store.object("seatsHeld").has(departureKey) ? store.object("seatsHeld").get(departureKey).getAsInt() : 0;
		int left = number(route, "seats") - number(departure, "presold") - held;
		shift.addProperty("leftSeatNum", String.valueOf(Math.max(0, left)));
		shift.addProperty("lineId", Store.text(route, "lineId", ""));
		shift.addProperty("lineName", Store.text(route, "lineName", ""));
		shift.addProperty("kilometer", Store.text(stop, "km", "0"));
		shift.addProperty("approvePrice", Store.text(stop, "approvePrice", "0"));
		shift.addProperty("price", Store.text(stop, "price", "0"));
		shift.addProperty("portId", Store.text(stop, "portId", ""));
		shift.addProperty("portName", Store.text(port, "portName", ""));
		shift.addProperty("companyName", Store.text(company, "companyName", ""));
		shift.addProperty("portStationCode", "");
		shift.addProperty("runTime", Store.text(stop, "minutes", "0"));
		shift.addProperty("isExpressway", Store.text(route, "isExpressway", "0"));
		JsonArray ports = new JsonArray();
		for (JsonElement s : route.getAsJsonArray("stops")) {
			String portId = Store.text(s.getAsJsonObject(), "portId", "");
			JsonObject p = new JsonObject();
			p.addProperty("id", portId);
			p.addProperty("name", Store.text(byId(store.array("ports"), "portId", portId), "portName", ""));
			ports.add(p);
		}
		shift.add("portList", ports);
		shift.addProperty("providerId", Store.text(company, "providerId", ""));
		shift.addProperty("stationLat", Store.text(station, "lat", ""));
		shift.addProperty("stationLon", Store.text(station, "lon", ""));
		shift.addProperty("stationTel", Store.text(station, "tel", ""));
		shift.addProperty("stationAddr", Store.text(station, "addr", ""));
		return shift;
	}

	/** The county of places.json with the id, or null. */
	static JsonObject county(Store store, String countyId) {
		for (JsonElement p : store.object("places").getAsJsonArray("provinces")) {
			for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
				JsonObject county = byId(c.getAsJsonObject().getAsJsonArray("counties"), "countyId", countyId);
				if (county != null) {
					return county;
				}
			}
		}
		return null;
	}

	private static boolean runsOn(JsonObject departure, Calendar date) {
		JsonElement days = departure.get("days");
		if (days == null || !days.isJsonArray()) {
			return true;
		}
		// Calendar: Sunday 1 .. Saturday 7; the data: ISO Monday 1 .. Sunday 7.
		int iso = (date.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		for (JsonElement d : days.getAsJsonArray()) {
			if (d.getAsInt() == iso) {
				return true;
			}
		}
		return false;
	}

	private static String departureKey(String shiftId) {
		int last = shiftId.lastIndexOf('-');
		return last < 0 ? shiftId : shiftId.substring(0, last);
	}

	private static void midnight(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}
}
