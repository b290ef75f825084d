// Stand-in for the app's ticketing API server (not served by any registry): one call as a service
// sees it: host, service name or path, method and the parameters (decrypted "&k=v" of a POST, or the
// URL's query of a GET).
package standin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {

	public final String host;
	public final String name;
	public final String method;
	public final Map<String, String> params;
	public final Store store;
	/** Files uploaded with the call (multipart/form-data), by part name; empty for other calls. */
	public final Map<String, byte[]> files;

	Call(String host, String name, String method, Map<String, String> params, Store store) {
		this(host, name, method, params, store, new LinkedHashMap<String, byte[]>());
	}

	Call(String host, String name, String method, Map<String, String> params, Store store, Map<String, byte[]> files) {
		this.files = Collections.unmodifiableMap(new LinkedHashMap<String, byte[]>(files));
		this.host = host;
		this.name = name;
		this.method = method;
		this.params = Collections.unmodifiableMap(new LinkedHashMap<String, String>(params));
		this.store = store;
	}

	/** A parameter, or null when absent. */
	public String param(String key) {
		return params.get(key);
	}

	/** A parameter, or def when absent or empty. */
	public String param(String key, String def) {
		String v = params.get(key);
		return v == null || v.isEmpty() ? def : v;
	}

	/** A parameter that must be given; refuses the call with error when it is absent or empty. */
	public String require(String key, String error) throws Refusal {
		String v = params.get(key);
		if (v == null || v.trim().isEmpty() || "null".equals(v)) {
			throw new Refusal(error);
		}
		return v.trim();
	}

	/** Parses the app's query format "&k=v&k2=v2" (values are not URL-encoded) into map. */
	static void parseQuery(String query, Map<String, String> map) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				map.put(pair, "");
			} else {
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
	}
}
