// Stand-in for the app's ticketing API server (not served by any registry): the HTTP side of the
// server for both example hosts, ApiUrls.API_BASE_URL (path /service-mobile/interface, service=
// in the query) and ApiUrls.CHANNEL_HOST (one path per service). It speaks the app's envelope
// (utils.http.HttpRequestTask): a POST carries the form fields param (the RSA-encrypted query
// "&k=v&k2=v2"), encrypt_type=RSA and terminalType; a GET carries "&k=v" on the URL. Every answer is
// {"result": RSA-encrypted {"is_success":1|0,"error":"...","response":...}}; for the services
// registered as compressed, response is a string: the zlib-deflated JSON text, one char per byte.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class ApiServer {

	public static final String API_PATH = "/service-mobile/interface";
	/** Answers "standin" so a second class loader can see that the server is already up. */
	public static final String PING_PATH = "/standin/ping";

	public final Store store;
	public final BlockRsa rsa;
	private final Map<String, Service> apiServices = new HashMap<String, Service>();
	private final Set<String> compressed = new HashSet<String>();
	private final Map<String, Service> channelServices = new HashMap<String, Service>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private HttpServer http;
	private ExecutorService pool;

	public ApiServer(Store store, BlockRsa rsa) {
		this.store = store;
		this.rsa = rsa;
		// Each area registers its services here.
		SysServices.register(this);
		ChannelServices.register(this);
		SearchServices.register(this);
		MessageServices.register(this);
		MemberServices.register(this);
		BrandServices.register(this);
		FriendServices.register(this);
		UserCenterServices.register(this);
		OrderServices.register(this);
		OldOrderListServices.register(this);
		PresellServices.register(this);
	}

	/** Serves service=name on the API host. */
	public void api(String name, Service service) {
		apiServices.put(name, service);
	}

	/** Serves service=name on the API host with a compressed response (CallUtil.isCompressed). */
	public void apiCompressed(String name, Service service) {
		apiServices.put(name, service);
		compressed.add(name);
	}

	/** Serves a path (e.g. /apiOnoff) on the channel host. */
	public void channel(String path, Service service) {
		channelServices.put(path, service);
	}

	public synchronized void start(InetSocketAddress address) throws IOException {
		http = HttpServer.create(address, 0);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "standin-api");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange(exchange);
			}
		});
		http.start();
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
			try {
				pool.awaitTermination(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			http = null;
			pool = null;
		}
	}

	private void exchange(HttpExchange exchange) throws IOException {
		try {
			String host = exchange.getRequestHeaders().getFirst("Host");
			byte[] raw = readBytes(exchange.getRequestBody());
			byte[] logo = BrandServices.logo(store, exchange.getRequestURI().getPath());
			if (logo != null) {
				send(exchange, "image/png", logo);
				return;
			}
			byte[] portrait = UserCenterServices.portrait(store, exchange.getRequestURI().getPath());
			if (portrait != null) {
				send(exchange, "image/jpeg", portrait);
				return;
			}
			File served = store.served(exchange.getRequestURI().getPath());
			if (served != null) {
				String type = URLConnection.guessContentTypeFromName(served.getName());
				send(exchange, type != null ? type : "application/vnd.android.package-archive", Files.readAllBytes(served.toPath()));
				return;
			}
			// An upload (multipart/form-data): its text parts are read as the form, its files go to the call.
			String boundary = Multipart.boundary(exchange.getRequestHeaders().getFirst("Content-Type"));
			Multipart upload = boundary == null ? null : Multipart.parse(raw, boundary);
			String body = upload != null ? upload.form : new String(raw, StandardCharsets.UTF_8);
			String answer = answer(host, exchange.getRequestMethod(), exchange.getRequestURI(), body,
					upload != null ? upload.files : new HashMap<String, byte[]>());
			int status = 200;
			String type = "application/json;charset=UTF-8";
			if (answer == null) {
				status = 404;
				answer = "not found";
				type = "text/plain;charset=UTF-8";
			} else if (PING_PATH.equals(exchange.getRequestURI().getPath())) {
				type = "text/plain;charset=UTF-8";
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} finally {
			exchange.close();
		}
	}

	/** Answers 200 with the bytes of a file or image (its length as Content-Length). */
	private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.getResponseBody().close();
	}

	/**
	 * The body of the answer to one HTTP request, or null when no service is at the path. Public so
	 * a test can call the server without a socket.
	 */
	public String answer(String host, String method, URI uri, String body) {
		return answer(host, method, uri, body, new HashMap<String, byte[]>());
	}

	/** The same, for a call that also uploads files (by part name). */
	public String answer(String host, String method, URI uri, String body, Map<String, byte[]> files) {
		String path = uri.getPath();
		if (PING_PATH.equals(path)) {
			return "standin";
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		Call.parseQuery(uri.getQuery(), params);
		Service service;
		String name;
		boolean compress = false;
		if (API_PATH.equals(path)) {
			name = params.remove("service");
			service = name == null ? null : apiServices.get(name);
			compress = compressed.contains(name);
		} else if (channelServices.containsKey(path)) {
			name = path;
			service = channelServices.get(path);
		} else {
			return null;
		}
		JsonObject envelope = new JsonObject();
		try {
			if ("POST".equalsIgnoreCase(method)) {
				readForm(body, params);
			}
			if (service == null) {
				throw new Refusal("不支持的服务：" + name);
			}
			JsonElement response = echoCurrentPage(params, service.answer(new Call(hostName(host), name, method, params, store, files)));
			envelope.addProperty("is_success", 1);
			envelope.addProperty("error", "");
			if (response != null) {
				envelope.add("response", compress ? deflated(response) : response);
			}
		} catch (Refusal refusal) {
			envelope.addProperty("is_success", 0);
			envelope.addProperty("error", refusal.getMessage());
			JsonElement failed = echoCurrentPage(params, refusal.response);
			if (failed != null) {
				envelope.add("response", compress ? deflated(failed) : failed);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			envelope = new JsonObject();
			envelope.addProperty("is_success", 0);
			envelope.addProperty("error", "服务器内部错误");
		}
		try {
			JsonObject result = new JsonObject();
			result.addProperty("result", rsa.encrypt(gson.toJson(envelope)));
			return gson.toJson(result);
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException("cannot encrypt the answer", e);
		}
	}

	/**
	 * The order list tabs send their currentPage and read it back from the answer, failed or not
	 * (the request beans: 服务器原样返回); answers that are objects get it added, on a copy.
	 */
	private static JsonElement echoCurrentPage(Map<String, String> params, JsonElement response) {
		if (!params.containsKey("currentPage") || (response != null && !response.isJsonObject())) {
			return response;
		}
		JsonObject out = response == null ? new JsonObject() : response.getAsJsonObject().deepCopy();
		if (!out.has("currentPage")) {
			out.addProperty("currentPage", params.get("currentPage"));
		}
		return out;
	}

	/** Form fields of a POST; param is decrypted and its "&k=v" pairs added over the others. */
	private void readForm(String body, Map<String, String> params) throws Refusal {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				form.put(urlDecode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : urlDecode(pair.substring(eq + 1)));
			}
		}
		String param = form.remove("param");
		params.putAll(form);
		if (param != null) {
			if (!"RSA".equals(form.get("encrypt_type"))) {
				throw new Refusal("不支持的加密方式：" + form.get("encrypt_type"));
			}
			try {
				Call.parseQuery(rsa.decrypt(param), params);
			} catch (Exception e) {
				throw new Refusal("请求参数解密失败");
			}
		}
	}

	/** The app's compressed response: zlib deflate of the JSON text, each byte as one char (ISO-8859-1). */
	private JsonElement deflated(JsonElement response) {
		Deflater deflater = new Deflater();
		deflater.setInput(gson.toJson(response).getBytes(StandardCharsets.UTF_8));
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		while (!deflater.finished()) {
			out.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		return new JsonPrimitive(new String(out.toByteArray(), StandardCharsets.ISO_8859_1));
	}

	private static String hostName(String host) {
		if (host == null) {
			return "";
		}
		int colon = host.indexOf(':');
		return colon < 0 ? host : host.substring(0, colon);
	}

	private static String urlDecode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
