// Stand-in for the app's ticketing API server (not served by any registry): the server's state, kept
// in memory and loaded from the data set in stubs/data (one JSON file per area; a file may start
// with // comments; "@today" in a file stands for the day it is read, yyyy-MM-dd). Services read and
// change this state; nothing is written back to the files.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Store {

	private final File dir;
	private final Map<String, JsonElement> files = new LinkedHashMap<String, JsonElement>();
	/** Fixed "now" in milliseconds for tests; 0 uses the system clock. */
	public volatile long fixedNow;

	public Store(File dir) throws IOException {
		this.dir = dir;
		reload();
	}

	/** Drops all changes and reads every *.json file of the data directory again. */
	public synchronized void reload() throws IOException {
		File[] list = dir.listFiles();
		if (list == null) {
			throw new IOException("no data directory " + dir);
		}
		files.clear();
		for (File f : list) {
			if (f.isFile() && f.getName().endsWith(".json")) {
				// JsonParser reads leniently, so the leading // comment is allowed.
				String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("@today", today());
				files.put(f.getName().substring(0, f.getName().length() - 5), JsonParser.parseString(text));
			}
		}
	}

	/**
	 * The file of the data set's www folder at the URL path (the pages, images and downloads that
	 * the data names), or null.
	 */
	public File served(String path) throws IOException {
		File www = new File(dir, "www");
		File file = new File(www, path);
		return file.isFile() && file.getCanonicalPath().startsWith(www.getCanonicalPath() + File.separator) ? file : null;
	}

	/** The top-level object of data file name.json (the file's state in memory, changes stay). */
	public synchronized JsonObject object(String name) {
		JsonElement e = files.get(name);
		if (e == null) {
			e = new JsonObject();
			files.put(name, e);
		}
		return e.getAsJsonObject();
	}

	/** The top-level array of data file name.json. */
	public synchronized JsonArray array(String name) {
		JsonElement e = files.get(name);
		if (e == null) {
			e = new JsonArray();
			files.put(name, e);
		}
		return e.getAsJsonArray();
	}

	public long nowMillis() {
		long fixed = fixedNow;
		return fixed != 0 ? fixed : System.currentTimeMillis();
	}

	/** Now as yyyy-MM-dd HH:mm:ss, the app's date-time format. */
	public String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(nowMillis()));
	}

	/** Today as yyyy-MM-dd. */
	public String today() {
		return now().substring(0, 10);
	}

	/** Whether today lies in [startDate, endDate] of an item (dates yyyy-MM-dd; a missing end is open). */
	public boolean activeToday(JsonObject item) {
		String today = today();
		String start = Store.text(item, "startDate", "");
		String end = Store.text(item, "endDate", "");
		return (start.isEmpty() || start.compareTo(today) <= 0)
				&& (end.isEmpty() || today.compareTo(end.length() > 10 ? end.substring(0, 10) : end) <= 0);
	}

	/** A member's text, or def when it is absent or null. */
	public static String text(JsonObject o, String name, String def) {
		JsonElement e = o == null ? null : o.get(name);
		return e == null || e.isJsonNull() ? def : e.getAsString();
	}

	public static boolean flag(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		return e != null && !e.isJsonNull() && e.getAsBoolean();
	}
}
