// Stand-in for the cashier module's pay server (not served by any registry): a billing service, so a
// plain one that lets the cashier run and never takes money. It serves the pay module's calls
// (https://<host>/payment/S/S0xx.do, a form POST answered by a flat JSON object whose "code" is "0"
// ok, "1" refused with "msg", "2" unpaid) on every example host of the module's URLs, over HTTPS with
// the keystore that scripts/android-build.sh makes (the file of -Djavax.net.ssl.trustStore, so the
// app trusts what the server serves). It also serves the pages the module's web views open (Alipay
// S032, UnionPay S036, the bank authorization of S033) and the pages their links lead back to.
// Orders are the ones the API server booked (OrderServices: orders.json, amounts in fen, the pay
// time of orderrules.json); cards, banks, channels and payment attempts are in stubs/data/pay.json
// (kept in memory). The coupon a request names (hid) comes off the amount when the member can use it
// on the order. SMS codes go to SmsLog. Payments and pay results are answered unpaid: an order is
// paid only when its state in the Store says so, which only test code sets.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class PayServer {

	public static final int PORT = 443;
	/** Where the pay pages' links lead back to; the module's web views watch for these. */
	public static final String ALIPAY_RETURN = "https://pay.ticketing.example/payment/alipay/aliPay.do";
	public static final String UNION_RETURN = "https://gateway.example/payment/unionPayment/dealFrontRcvMsg.do";
	public static final String AUTH_RETURN = "https://pay.ticketing.example/payment/P/P011.do";
	/** The bank authorization page that S033 names when a bank asks for one. */
	static final String AUTH_PAGE = "https://pay.ticketing.example/payment/S/S033.do";
	/** How long an SMS code of S037 stays good. */
	static final long CODE_MINUTES = 10;
	/** Channels as the module names them (BankCards): cards "1" to "3", WeChat "4", Alipay "5". */
	static final String WECHAT = "4", ALIPAY = "5", UNIONPAY = "2";

	private final Store store;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	private final AtomicLong serial = new AtomicLong(1000);
	/** S037 requests by request_sno: order, card, package, submit time, the code and when it was sent. */
	private final Map<String, JsonObject> smsRequests = new HashMap<String, JsonObject>();
	/** Pending bank authorizations by token: the bindingCardId waiting for it. */
	private final Map<String, String> authorizations = new HashMap<String, String>();
	private HttpsServer https;
	private ExecutorService pool;

	public PayServer(Store store) {
		this.store = store;
	}

	public synchronized void start(InetSocketAddress address) throws IOException, GeneralSecurityException {
		https = HttpsServer.create(address, 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "standin-pay");
				t.setDaemon(true);
				return t;
			}
		});
		https.setExecutor(pool);
		https.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange(exchange);
			}
		});
		https.start();
	}

	public synchronized void stop() {
		if (https != null) {
			https.stop(0);
			pool.shutdownNow();
			try {
				pool.awaitTermination(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			https = null;
			pool = null;
		}
	}

	/** The server's key and certificate: the keystore the app trusts (-Djavax.net.ssl.trustStore). */
	static SSLContext tls() throws IOException, GeneralSecurityException {
		String file = System.getProperty("javax.net.ssl.trustStore");
		if (file == null || !new File(file).isFile()) {
			throw new GeneralSecurityException("no pay server keystore: -Djavax.net.ssl.trustStore=" + file
					+ " (scripts/android-build.sh makes it)");
		}
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
		KeyStore keys = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", "PKCS12"));
		InputStream in = new FileInputStream(file);
		try {
			keys.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		// The JDK's TLS sets up its EC groups once, on its first engine. Robolectric later puts
		// Conscrypt first among the providers, and the JDK's setup fails with Conscrypt's EC
		// parameters, so it is done now.
		context.createSSLEngine();
		return context;
	}

	private void exchange(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> params = new LinkedHashMap<String, String>();
			form(exchange.getRequestURI().getRawQuery(), params);
			if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
				form(read(exchange.getRequestBody()), params);
			}
			String[] reply = answer(exchange.getRequestURI().getPath(), exchange.getRequestMethod(), params);
			byte[] bytes = reply[1].getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", reply[0] + ";charset=UTF-8");
			exchange.sendResponseHeaders(reply[0].equals("text/plain") ? 404 : 200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} finally {
			exchange.close();
		}
	}

	/** Content type and body of the answer to path with params. Public so a test can call it without a socket. */
	public String[] answer(String path, String method, Map<String, String> params) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/payment/S/S") && name.endsWith(".do")) {
			String code = name.substring(1, name.length() - 3);
			if ("GET".equalsIgnoreCase(method) && ("032".equals(code) || "036".equals(code) || "033".equals(code))) {
				return new String[] { "text/html", page(code, params) };
			}
			return new String[] { "application/json", gson.toJson(service(code, params)) };
		}
		if (path.equals(uriPath(ALIPAY_RETURN)) || path.equals(uriPath(UNION_RETURN))) {
			return new String[] { "text/html", html("返回商户", "<p>已返回商户，请在应用中查看支付结果。</p>") };
		}
		if (path.equals(uriPath(AUTH_RETURN))) {
			return new String[] { "text/html", authorized(params.get("token")) };
		}
		return new String[] { "text/plain", "not found" };
	}

	// ---- the S0xx.do services ----

	private JsonObject service(String code, Map<String, String> p) {
		try {
			synchronized (store) {
				JsonObject answer;
				if ("030".equals(code)) {
					answer = payHome(p);
				} else if ("031".equals(code)) {
					answer = p.containsKey("payChannel") ? cardState(p) : judgeCard(p);
				} else if ("033".equals(code)) {
					answer = bindCard(p, true);
				} else if ("034".equals(code)) {
					answer = payResult(p);
				} else if ("035".equals(code)) {
					answer = removeCard(p);
				} else if ("037".equals(code)) {
					answer = sendSms(p);
				} else if ("038".equals(code)) {
					answer = weChatOrder(p);
				} else if ("039".equals(code)) {
					answer = orderCards(p);
				} else if ("040".equals(code)) {
					answer = pay(p);
				} else if ("041".equals(code)) {
					answer = boundCard(p);
				} else if ("042".equals(code)) {
					answer = myCards(p);
				} else {
					throw new Refusal("不支持的服务：S" + code);
				}
				if (!answer.has("code")) {
					answer.addProperty("code", "0");
					answer.addProperty("msg", "");
				}
				return answer;
			}
		} catch (Refusal refusal) {
			JsonObject answer = new JsonObject();
			answer.addProperty("code", "1");
			answer.addProperty("msg", refusal.getMessage());
			return answer;
		} catch (RuntimeException e) {
			e.printStackTrace();
			JsonObject answer = new JsonObject();
			answer.addProperty("code", "1");
			answer.addProperty("msg", "服务器内部错误");
			return answer;
		}
	}

	/** S030 收银台: the order to pay, what is left of its pay time, the channels, the member's card. */
	private JsonObject payHome(Map<String, String> p) throws Refusal {
		JsonObject order = payable(p.get("orderNo"));
		BigDecimal coupon = coupon(order, p.get("hid"));
		BigDecimal settle = settleAmount(order).subtract(coupon);
		JsonObject a = new JsonObject();
		a.addProperty("orderNo", Store.text(order, "orderId", ""));
		a.addProperty("orderAmt", money(yuan(order, "totPrice")));
		a.addProperty("settleAmt", money(settle));
		if (coupon.signum() > 0) {
			a.addProperty("couponAmt", money(coupon));
		}
		long deadline = deadline(order);
		if (deadline > 0) {
			a.addProperty("orderTimeout", String.valueOf(deadline - store.nowMillis()));
		}
		a.addProperty("startDesc", (Store.text(order, "sendDate", "") + " " + Store.text(order, "sendTime", "")).trim());
		a.addProperty("destination", Store.text(order, "sendStationName", "") + "-" + Store.text(order, "endPortName", ""));
		a.addProperty("count", Store.text(order, "billNum",
				order.has("detailList") ? String.valueOf(order.getAsJsonArray("detailList").size()) : "1"));
		a.add("payControl", pay().get("payControl").deepCopy());
		JsonObject binding = new JsonObject();
		for (JsonElement e : cards()) {
			JsonObject card = e.getAsJsonObject();
			if (member(order).equals(Store.text(card, "member", "")) && authorized(card)) {
				binding = cardBindInfo(card);
				break;
			}
		}
		a.add("binding", binding);
		JsonArray activities = new JsonArray();
		for (JsonElement e : pay().getAsJsonArray("activities")) {
			JsonObject activity = e.getAsJsonObject();
			BigDecimal discount = amount(Store.text(activity, "discount", "0"));
			JsonObject item = new JsonObject();
			item.addProperty("channel", Store.text(activity, "channel", ""));
			item.addProperty("title", Store.text(activity, "title", ""));
			item.addProperty("discount", money(discount));
			item.addProperty("settleAmt", money(settle.subtract(discount).max(new BigDecimal("0.01"))));
			activities.add(item);
		}
		a.add("activities", activities);
		return a;
	}

	/** S031 from the add-card screen: which bank and channel a card number belongs to. */
	private JsonObject judgeCard(Map<String, String> p) throws Refusal {
		String cardNo = cardNumber(p.get("cardNo"));
		JsonObject bank = bank(cardNo);
		JsonObject order = order(p.get("orderNo"));
		JsonObject card = order == null ? null : card(member(order), cardNo);
		JsonObject a = new JsonObject();
		a.addProperty("cardNo", cardNo);
		a.addProperty("payChannel", Store.text(bank, "payChannel", ""));
		a.addProperty("isCredit", Store.text(bank, "isCredit", "1"));
		a.addProperty("cardState", card != null && authorized(card) ? "1" : "0");
		a.addProperty("authState", Store.flag(bank, "authorize") ? "1" : "0");
		return a;
	}

	/** S031 from the cashier: the state of a card the member has bound (or is binding). */
	private JsonObject cardState(Map<String, String> p) throws Refusal {
		JsonObject order = payable(p.get("orderNo"));
		String cardNo = cardNumber(p.get("cardNo"));
		JsonObject card = card(member(order), cardNo);
		if (card == null) {
			JsonObject bank = bank(cardNo);
			JsonObject a = new JsonObject();
			a.addProperty("bindChannel", Store.text(bank, "payChannel", ""));
			a.addProperty("cardName", Store.text(bank, "cardName", ""));
			a.addProperty("cardNo", masked(cardNo));
			a.addProperty("cardState", "0");
			return a;
		}
		return cardBindInfo(card);
	}

	/**
	 * S033 绑卡: binds the card to the order's member (the form POST of the card details screen), or,
	 * from the UnionPay authorization page (a GET), records it until the page is confirmed. A bank
	 * that asks for its authorization page leaves the card unauthorized and names the page.
	 */
	private JsonObject bindCard(Map<String, String> p, boolean post) throws Refusal {
		JsonObject order = payable(p.get("orderNo"));
		String cardNo = cardNumber(p.get("cardNo"));
		JsonObject bank = bank(cardNo);
		String phone = p.get("phone") == null ? "" : p.get("phone").replace(" ", "");
		if (!phone.matches("1\\d{10}")) {
			throw new Refusal("请输入正确的银行预留手机号");
		}
		if ("0".equals(Store.text(bank, "isCredit", "1"))) {
			if (p.get("cvv2") == null || !p.get("cvv2").matches("\\d{3}")) {
				throw new Refusal("请输入信用卡背面的CVV2码");
			}
			checkValidDate(p.get("validDate"));
		}
		String member = member(order);
		JsonObject card = card(member, cardNo);
		if (card == null) {
			card = new JsonObject();
			card.addProperty("member", member);
			card.addProperty("bindingCardId", "C" + serial.incrementAndGet());
			card.addProperty("bindChannel", Store.text(bank, "payChannel", ""));
			card.addProperty("cardName", Store.text(bank, "cardName", ""));
			card.addProperty("cardNo", cardNo);
			card.addProperty("isCredit", Store.text(bank, "isCredit", "1"));
			card.addProperty("cardState", post && !Store.flag(bank, "authorize") ? "1" : "0");
			cards().add(card);
		}
		card.addProperty("phone", phone);
		JsonObject a = cardBindInfo(card);
		if (!authorized(card)) {
			String token = Long.toHexString(random.nextLong()) + Long.toHexString(serial.incrementAndGet());
			authorizations.put(token, Store.text(card, "bindingCardId", ""));
			a.addProperty("url", AUTH_PAGE + "?token=" + token);
		}
		return a;
	}

	/** S034 支付结果: paid only when the order's state says so (set by test code); else unpaid, code "2". */
	private JsonObject payResult(Map<String, String> p) throws Refusal {
		JsonObject order = order(p.get("orderNo"));
		if (order == null) {
			throw new Refusal("订单不存在");
		}
		JsonObject attempt = attempt(Store.text(order, "orderId", ""));
		JsonObject a = new JsonObject();
		a.addProperty("orderNo", Store.text(order, "orderId", ""));
		if (OrderServices.PAID.equals(state(order))) {
			a.addProperty("code", "0");
			a.addProperty("msg", "支付成功");
			a.addProperty("payType", Store.text(order, "payType", Store.text(attempt, "payType", "")));
			a.addProperty("payTime", Store.text(order, "payTime", store.now()));
		} else {
			a.addProperty("code", "2");
			a.addProperty("msg", "订单未支付");
			a.addProperty("payType", Store.text(attempt, "payType", ""));
		}
		return a;
	}

	/** S035 解绑: removes one of the member's cards. */
	private JsonObject removeCard(Map<String, String> p) throws Refusal {
		String member = p.get("userIdentifier");
		JsonArray cards = cards();
		for (int i = 0; i < cards.size(); i++) {
			JsonObject card = cards.get(i).getAsJsonObject();
			if (Store.text(card, "bindingCardId", "").equals(p.get("bindingCardId"))
					&& Store.text(card, "member", "").equals(member)) {
				cards.remove(i);
				return new JsonObject();
			}
		}
		throw new Refusal("银行卡不存在");
	}

	/** S037 短信验证码: sends a code to the card's phone for paying the order with the card. */
	private JsonObject sendSms(Map<String, String> p) throws Refusal {
		JsonObject order = payable(p.get("orderNo"));
		JsonObject card = memberCard(order, p.get("bindingCardId"));
		long now = store.nowMillis();
		JsonObject request = new JsonObject();
		request.addProperty("orderNo", Store.text(order, "orderId", ""));
		request.addProperty("bindingCardId", Store.text(card, "bindingCardId", ""));
		request.addProperty("packageId", "P" + serial.incrementAndGet());
		request.addProperty("submitTime", new SimpleDateFormat("yyyyMMddHHmmss").format(now));
		request.addProperty("code", SmsLog.sendCode(Store.text(card, "phone", ""), "pay", now));
		request.addProperty("time", now);
		String sno = "R" + serial.incrementAndGet();
		smsRequests.put(sno, request);
		attempt(Store.text(order, "orderId", "")).addProperty("payType", Store.text(card, "bindChannel", ""));
		JsonObject a = new JsonObject();
		a.addProperty("packageId", Store.text(request, "packageId", ""));
		a.addProperty("submitTime", Store.text(request, "submitTime", ""));
		a.addProperty("bingdingCardId", Store.text(card, "bindingCardId", ""));
		a.addProperty("request_sno", sno);
		return a;
	}

	/** S038 微信预支付: a prepay order for the WeChat app. */
	private JsonObject weChatOrder(Map<String, String> p) throws Refusal {
		JsonObject order = payable(p.get("orderNo"));
		attempt(Store.text(order, "orderId", "")).addProperty("payType", WECHAT);
		TreeMap<String, String> fields = new TreeMap<String, String>();
		fields.put("partnerid", Store.text(pay(), "weChatPartnerId", "1900000000"));
		fields.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(store.nowMillis())
				+ serial.incrementAndGet());
		fields.put("package", "Sign=WXPay");
		fields.put("noncestr", Long.toHexString(random.nextLong()));
		fields.put("timestamp", String.valueOf(store.nowMillis() / 1000));
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> f : fields.entrySet()) {
			signed.append(signed.length() == 0 ? "" : "&").append(f.getKey()).append('=').append(f.getValue());
		}
		JsonObject a = new JsonObject();
		a.addProperty("partnerid", fields.get("partnerid"));
		a.addProperty("prepayid", fields.get("prepayid"));
		a.addProperty("packageName", fields.get("package"));
		a.addProperty("noncestr", fields.get("noncestr"));
		a.addProperty("timestamp", fields.get("timestamp"));
		a.addProperty("sign", md5(signed.toString()));
		return a;
	}

	/** S039 the member's authorized cards, to pay the order with. */
	private JsonObject orderCards(Map<String, String> p) throws Refusal {
		JsonObject order = payable(p.get("orderNo"));
		JsonArray bindings = new JsonArray();
		for (JsonElement e : cards()) {
			JsonObject card = e.getAsJsonObject();
			if (member(order).equals(Store.text(card, "member", "")) && authorized(card)) {
				bindings.add(cardBindInfo(card));
			}
		}
		JsonObject a = new JsonObject();
		a.add("bindings", bindings);
		return a;
	}

	/**
	 * S040 支付: checks the SMS code against its S037 request (good once, for CODE_MINUTES). The
	 * billing stand-in takes no money, so a payment with the right code is answered unpaid.
	 */
	private JsonObject pay(Map<String, String> p) throws Refusal {
		JsonObject request = smsRequests.get(p.get("request_sno"));
		if (request == null || !Store.text(request, "orderNo", "").equals(p.get("orderNo"))
				|| !Store.text(request, "packageId", "").equals(p.get("packageId"))
				|| !Store.text(request, "bindingCardId", "").equals(p.get("bindingCardId"))) {
			throw new Refusal("支付请求无效，请重新获取验证码");
		}
		if (store.nowMillis() - request.get("time").getAsLong() > CODE_MINUTES * 60000) {
			smsRequests.remove(p.get("request_sno"));
			throw new Refusal("验证码已过期，请重新获取");
		}
		if (!Store.text(request, "code", "").equals(p.get("smsCode"))) {
			throw new Refusal("验证码错误");
		}
		smsRequests.remove(p.get("request_sno"));
		JsonObject order = payable(p.get("orderNo"));
		JsonObject card = memberCard(order, p.get("bindingCardId"));
		JsonObject a = new JsonObject();
		a.addProperty("code", "2");
		a.addProperty("msg", "订单未支付");
		a.addProperty("orderNo", Store.text(order, "orderId", ""));
		a.addProperty("payType", Store.text(card, "bindChannel", ""));
		return a;
	}

	/** S041 the card the member bound, before paying the order with it. */
	private JsonObject boundCard(Map<String, String> p) throws Refusal {
		JsonObject order = payable(p.get("orderNo"));
		JsonObject card = card(member(order), cardNumber(p.get("cardNo")));
		if (card == null) {
			throw new Refusal("银行卡未绑定");
		}
		if (!authorized(card)) {
			throw new Refusal("银行卡尚未完成授权");
		}
		return cardBindInfo(card);
	}

	/** S042 我的银行卡: the member's authorized cards, credit and debit cards apart. */
	private JsonObject myCards(Map<String, String> p) throws Refusal {
		String member = p.get("userIdentifier");
		if (member == null || member.isEmpty()) {
			throw new Refusal("请先登录");
		}
		JsonArray credits = new JsonArray(), debits = new JsonArray();
		for (JsonElement e : cards()) {
			JsonObject card = e.getAsJsonObject();
			if (member.equals(Store.text(card, "member", "")) && authorized(card)) {
				String cardNo = Store.text(card, "cardNo", "");
				JsonObject item = new JsonObject();
				item.addProperty("bindingCardId", Store.text(card, "bindingCardId", ""));
				item.addProperty("bindChannel", Store.text(card, "bindChannel", ""));
				item.addProperty("cardName", Store.text(card, "cardName", ""));
				item.addProperty("cardNo", "*" + cardNo.substring(cardNo.length() - 4));
				("0".equals(Store.text(card, "isCredit", "1")) ? credits : debits).add(item);
			}
		}
		JsonObject a = new JsonObject();
		a.add("credits", credits);
		a.add("debits", debits);
		return a;
	}

	// ---- pages ----

	private String page(String code, Map<String, String> p) {
		try {
			synchronized (store) {
				if ("033".equals(code)) {
					return authorizationPage(p);
				}
				JsonObject order = payable(p.get("orderNo"));
				boolean alipay = "032".equals(code);
				attempt(Store.text(order, "orderId", "")).addProperty("payType", alipay ? ALIPAY : UNIONPAY);
				String back = (alipay ? ALIPAY_RETURN : UNION_RETURN) + "?orderNo=" + encode(Store.text(order, "orderId", ""));
				return html(alipay ? "支付宝" : "银联在线支付", "<p>订单号：" + escape(Store.text(order, "orderId", ""))
						+ "</p><p>" + escape(p.get("orderInfo")) + "</p><p>应付金额：¥" + money(settleAmount(order).subtract(coupon(order, p.get("hid"))))
						+ "</p><p>本服务不收款，订单仍为未支付。</p><a id=\"back\" href=\"" + back + "\">返回商户</a>");
			}
		} catch (Refusal refusal) {
			return html("支付", "<p>" + escape(refusal.getMessage()) + "</p>");
		}
	}

	/** The bank's authorization page: for a card S033 left unauthorized (token), or a UnionPay card's details. */
	private String authorizationPage(Map<String, String> p) throws Refusal {
		String token = p.get("token");
		if (token == null) {
			JsonObject bound = bindCard(p, false);
			if (!bound.has("url")) {
				return html("银行卡授权", "<p>该银行卡已授权。</p><a id=\"back\" href=\"" + AUTH_RETURN + "\">返回商户</a>");
			}
			String url = bound.get("url").getAsString();
			token = url.substring(url.indexOf("token=") + 6);
		}
		JsonObject card = cardById(authorizations.get(token));
		if (card == null) {
			return html("银行卡授权", "<p>授权已失效，请重新添加银行卡。</p>");
		}
		return html("银行卡授权", "<p>" + escape(Store.text(card, "cardName", "")) + " " + escape(masked(Store.text(card, "cardNo", "")))
				+ "</p><p>确认授权后可使用该卡快捷支付。</p><a id=\"back\" href=\"" + AUTH_RETURN + "?token=" + token
				+ "\">确认授权</a>");
	}

	/** The authorization page's link: the card is authorized. */
	private String authorized(String token) {
		synchronized (store) {
			JsonObject card = token == null ? null : cardById(authorizations.remove(token));
			if (card == null) {
				return html("银行卡授权", "<p>授权已失效，请重新添加银行卡。</p>");
			}
			card.addProperty("cardState", "1");
			return html("银行卡授权", "<p>授权成功，正在返回商户。</p>");
		}
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>";
	}

	// ---- state ----

	/** pay.json's state in memory. */
	JsonObject pay() {
		return store.object("pay");
	}

	JsonArray cards() {
		JsonObject pay = pay();
		if (!pay.has("cards")) {
			pay.add("cards", new JsonArray());
		}
		return pay.getAsJsonArray("cards");
	}

	/** The payment attempts of an order: the channel last tried (payType). */
	private JsonObject attempt(String orderNo) {
		JsonObject pay = pay();
		if (!pay.has("attempts")) {
			pay.add("attempts", new JsonObject());
		}
		JsonObject attempts = pay.getAsJsonObject("attempts");
		if (!attempts.has(orderNo)) {
			attempts.add(orderNo, new JsonObject());
		}
		return attempts.getAsJsonObject(orderNo);
	}

	/** The order the API server booked (after it has cancelled the orders whose pay time ran out). */
	private JsonObject order(String orderNo) {
		return orderNo == null ? null : OrderServices.order(store, orderNo);
	}

	/** The order, if it can still be paid: booked, not paid, not cancelled, within its pay time. */
	private JsonObject payable(String orderNo) throws Refusal {
		JsonObject order = order(orderNo);
		if (order == null) {
			throw new Refusal("订单不存在");
		}
		if (OrderServices.PAID.equals(state(order))) {
			throw new Refusal("订单已支付");
		}
		long deadline = deadline(order);
		if (deadline > 0 && store.nowMillis() >= deadline) {
			throw new Refusal("订单已超过支付时间");
		}
		if (!OrderServices.UNPAID.equals(state(order))) {
			throw new Refusal("订单已取消");
		}
		return order;
	}

	private static String state(JsonObject order) {
		return Store.text(order, "orderState", "0");
	}

	/** When the order's pay time ends: orderTime plus payMinutes (orderrules.json); 0 when it has no time. */
	private long deadline(JsonObject order) {
		String time = Store.text(order, "orderTime", "");
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()
					+ Long.parseLong(Store.text(store.object("orderrules"), "payMinutes", "30")) * 60000;
		} catch (ParseException e) {
			return 0;
		}
	}

	/** What is left to pay, in yuan. */
	private static BigDecimal settleAmount(JsonObject order) {
		return yuan(order, order.has("settleAmount") ? "settleAmount" : "totPrice");
	}

	/**
	 * What the coupon the request names (hid) takes off the order: its money when it is the member's
	 * and usable on the order (ChannelServices.usable), as the order page reckons it, leaving at least
	 * 0.01 to pay; else nothing.
	 */
	private BigDecimal coupon(JsonObject order, String did) {
		JsonObject coupon = did == null ? null : ChannelServices.coupon(store, did);
		if (coupon == null || !ChannelServices.usable(store, coupon, member(order), Store.text(order, "cityId", ""),
				Store.text(order, "fullPrice", "0"))) {
			return BigDecimal.ZERO;
		}
		BigDecimal settle = settleAmount(order);
		return amount(Store.text(coupon, "money", "0")).min(settle.subtract(new BigDecimal("0.01")));
	}

	/** An amount of the order (in fen, as the API server keeps them) in yuan. */
	private static BigDecimal yuan(JsonObject order, String field) {
		return amount(Store.text(order, field, "0")).movePointLeft(2);
	}

	/** Whose cards pay the order: the member's mobile (members.json by the order's mId), else the order's. */
	private String member(JsonObject order) {
		String mId = Store.text(order, "mId", "");
		JsonObject members = store.object("members");
		if (!mId.isEmpty() && members.has("members")) {
			for (JsonElement e : members.getAsJsonArray("members")) {
				if (mId.equals(Store.text(e.getAsJsonObject(), "mId", null))) {
					return Store.text(e.getAsJsonObject(), "mobile", "");
				}
			}
		}
		return Store.text(order, "mobile", "");
	}

	private JsonObject card(String member, String cardNo) {
		for (JsonElement e : cards()) {
			JsonObject card = e.getAsJsonObject();
			if (member.equals(Store.text(card, "member", "")) && cardNo.equals(Store.text(card, "cardNo", ""))) {
				return card;
			}
		}
		return null;
	}

	private JsonObject cardById(String bindingCardId) {
		for (JsonElement e : cards()) {
			if (Store.text(e.getAsJsonObject(), "bindingCardId", "").equals(bindingCardId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** One of the order member's authorized cards. */
	private JsonObject memberCard(JsonObject order, String bindingCardId) throws Refusal {
		JsonObject card = cardById(bindingCardId);
		if (card == null || !member(order).equals(Store.text(card, "member", ""))) {
			throw new Refusal("银行卡不存在");
		}
		if (!authorized(card)) {
			throw new Refusal("银行卡尚未完成授权");
		}
		return card;
	}

	private static boolean authorized(JsonObject card) {
		return "1".equals(Store.text(card, "cardState", "0"));
	}

	/** A card as the module's CardBindInfo reads it, the number masked. */
	private static JsonObject cardBindInfo(JsonObject card) {
		JsonObject a = new JsonObject();
		a.addProperty("bindChannel", Store.text(card, "bindChannel", ""));
		a.addProperty("bindingCardId", Store.text(card, "bindingCardId", ""));
		a.addProperty("cardName", Store.text(card, "cardName", ""));
		a.addProperty("cardNo", masked(Store.text(card, "cardNo", "")));
		a.addProperty("cardState", Store.text(card, "cardState", "0"));
		a.addProperty("phone", Store.text(card, "phone", ""));
		return a;
	}

	/** The bank of a card number, by the longest BIN in pay.json that starts it. */
	private JsonObject bank(String cardNo) throws Refusal {
		JsonObject found = null;
		for (JsonElement e : pay().getAsJsonArray("banks")) {
			String bin = Store.text(e.getAsJsonObject(), "bin", "");
			if (!bin.isEmpty() && cardNo.startsWith(bin)
					&& (found == null || bin.length() > Store.text(found, "bin", "").length())) {
				found = e.getAsJsonObject();
			}
		}
		if (found == null) {
			throw new Refusal("暂不支持该银行的银行卡");
		}
		return found;
	}

	/** A card number: 16 to 19 digits (spaces dropped) with a right check digit (Luhn). */
	static String cardNumber(String value) throws Refusal {
		String digits = value == null ? "" : value.replace(" ", "");
		if (!digits.matches("\\d{16,19}")) {
			throw new Refusal("请输入正确的银行卡号");
		}
		int sum = 0;
		for (int i = 0; i < digits.length(); i++) {
			int d = digits.charAt(digits.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			sum += d;
		}
		if (sum % 10 != 0) {
			throw new Refusal("银行卡号有误，请核对");
		}
		return digits;
	}

	/** A credit card's validity date as the app sends it, MMyy; refused when malformed or past. */
	private void checkValidDate(String validDate) throws Refusal {
		if (validDate == null || !validDate.matches("(0[1-9]|1[0-2])\\d{2}")) {
			throw new Refusal("请选择信用卡有效期");
		}
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(store.nowMillis());
		int year = 2000 + Integer.parseInt(validDate.substring(2)), month = Integer.parseInt(validDate.substring(0, 2));
		if (year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
			throw new Refusal("信用卡已过有效期");
		}
	}

	private static String masked(String cardNo) {
		return cardNo.length() < 8 ? cardNo : cardNo.substring(0, 4) + "****" + cardNo.substring(cardNo.length() - 4);
	}

	private static BigDecimal amount(String value) {
		try {
			return new BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	/** Two decimals, as the cashier's money texts need ("12.50"). */
	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String uriPath(String url) {
		return URI.create(url).getPath();
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds the URL-encoded pairs of a query or form body to params. */
	private static void form(String text, Map<String, String> params) throws UnsupportedEncodingException {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
