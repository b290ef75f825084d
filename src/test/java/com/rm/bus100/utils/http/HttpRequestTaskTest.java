/*
 * Each test runs one HttpRequestTask synchronously through post(), which catches the bean the task
 * posts on the default EventBus. Normal answers come from the API at ApiUrls, which StandIns.start
 * provides. Answers the API never gives come from a local HttpServer on a free port: its /empty
 * path sends no body, and every other path sends a JSON object whose result cannot be decrypted.
 * One test calls CompressionUtil directly on a truncated stream.
 */
package com.rm.bus100.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rm.bus100.entity.request.InitVerifyRequestBean;
import com.rm.bus100.entity.response.BaseResponseBean;
import com.rm.bus100.entity.response.InitVerifyInfoResponseBean;
import com.rm.bus100.entity.response.StartCityResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.CompressionUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.DataFormatException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** How HttpRequestTask turns each kind of answer into the bean it posts to the screens. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {

	/**
	 * Shared by the whole class; it is started in servers and stopped in stop.
	 */
	private static HttpServer broken;

	@BeforeClass
	public static void servers() throws Exception {
		StandIns.start();
		// A server that answers with bodies the API server never sends.
		broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = exchange.getRequestURI().getPath().equals("/empty") ? new byte[0]
						: "{\"result\":\"bm90IGVuY3J5cHRlZA==\"}".getBytes("UTF-8");
				// For HttpServer, a length of -1 means no body at all, while 0 would mean a
				// chunked body of any length.
				exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		broken.start();
	}

	@AfterClass
	public static void stop() {
		broken.stop(0);
	}

	/** Takes the beans the task posts. */
	public static class Subscriber {
		/**
		 * Holds the last bean received; post checks it after the task has run.
		 */
		BaseResponseBean got;

		/**
		 * Greenrobot EventBus finds this handler by its onEvent name, and the BaseResponseBean
		 * parameter also receives its subclasses.
		 */
		public void onEvent(BaseResponseBean bean) {
			got = bean;
		}
	}

	/** Runs one request on this thread and returns the bean the task posts. */
	private <T extends BaseResponseBean> T post(int method, String url, Class<T> type) {
		Subscriber subscriber = new Subscriber();
		// The subscriber is registered before the run and removed in finally, so a failed request
		// leaves nothing on the shared bus for later tests.
		EventBus.getDefault().register(subscriber);
		try {
			// run() is called directly, so the bean is posted on this thread before run returns.
			// Passing this makes the bean's currentClass this test class, as the first test
			// checks.
			new HttpRequestTask(method, url, new InitVerifyRequestBean(), type, this).run();
		} finally {
			EventBus.getDefault().unregister(subscriber);
		}
		assertNotNull("no bean posted", subscriber.got);
		return type.cast(subscriber.got);
	}

	private String broken(String path) {
		return "http://127.0.0.1:" + broken.getAddress().getPort() + path;
	}

	@Test
	public void answerIsDecryptedAndParsedIntoTheCallersBean() {
		InitVerifyInfoResponseBean bean = post(HttpRequestTask.METHOD_POST, ApiUrls.getInitVerifyUrl(),
				InitVerifyInfoResponseBean.class);
		// The error text is the assertion message, so a failure shows what the server said.
		assertTrue(bean.error, bean.isSucess());
		assertTrue(bean.bookDays > 0);
		assertEquals(HttpRequestTaskTest.class, bean.currentClass);
	}

	@Test
	public void emptyBodyIsAFailureWithoutText() {
		InitVerifyInfoResponseBean bean = post(HttpRequestTask.METHOD_POST, broken("/empty"),
				InitVerifyInfoResponseBean.class);
		assertEquals(0, bean.is_success);
		// An empty body gives an empty error string, not null.
		assertEquals("", bean.error);
	}

	@Test
	public void resultThatDoesNotDecryptIsReported() {
		InitVerifyInfoResponseBean bean = post(HttpRequestTask.METHOD_POST, broken("/garbage"),
				InitVerifyInfoResponseBean.class);
		assertEquals(0, bean.is_success);
		assertEquals("result decrypt is error", bean.error);
	}

	@Test
	public void serverRefusalKeepsTheServersText() {
		InitVerifyInfoResponseBean bean = post(HttpRequestTask.METHOD_POST,
				ApiUrls.getInitVerifyUrl().replace("sys/init_verify", "sys/no_such_service"),
				InitVerifyInfoResponseBean.class);
		assertEquals(0, bean.is_success);
		assertTrue(bean.error, bean.error.contains("sys/no_such_service"));
	}

	@Test
	public void aCutCompressedAnswerIsRefusedRatherThanWaitedOn() throws Exception {
		byte[] whole = CompressionUtil.compress("{\"provinceList\":[\"东岭省\",\"西岭省\"]}".getBytes("UTF-8"),
				CompressionUtil.Level.DEFAULT_COMPRESSION);
		// Decompresses half of the compressed bytes on its own daemon thread, so a decompress that
		// never returns ends in a timeout instead of hanging.
		FutureTask<byte[]> cut = new FutureTask<>(() -> CompressionUtil.decompress(Arrays.copyOf(whole, whole.length / 2)));
		Thread inflating = new Thread(cut);
		inflating.setDaemon(true); // a decompress that never ends must not hold the test run
		inflating.start();
		try {
			// A hang here throws TimeoutException, which fails the test. A decompress failure
			// arrives wrapped in ExecutionException.
			cut.get(10, TimeUnit.SECONDS);
			fail("a cut stream was decompressed");
		} catch (ExecutionException e) {
			assertTrue(e.getCause() instanceof DataFormatException);
		}
	}

	@Test
	public void cityListsArriveCompressed() {
		// The city list arrives compressed, so a non-empty provinceList shows the task
		// decompressed and parsed it.
		StartCityResponseBean bean = post(HttpRequestTask.METHOD_POST, ApiUrls.getSearchStartCityListUrl(),
				StartCityResponseBean.class);
		assertTrue(bean.error, bean.isSucess());
		assertTrue(bean.provinceList.size() > 0);
	}
}
