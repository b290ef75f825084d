/*
 * Sends HTTP requests through one Apache HttpClient and turns JSON replies into success or failure
 * for the calling BaseActivity. The constructor registers https on port 443 with a
 * TlsSocketFactory and plain http on port 80 under a thread-safe connection manager. postForm
 * URL-encodes a map into a form body, sets 20-second timeouts, and returns the body text only when
 * the status is 200 and handleJsonResult reports success; every other outcome returns null.
 * postJson returns the raw stream of a 200 reply. Both post methods overwrite the shared
 * postRequest and response fields.
 */
package com.garrefen.paysdk.http;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garrefen.paysdk.activity.BaseActivity;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求
 */
public class HttpRequester {
	/**
	 * handleJsonResult returns these values, and postForm compares the result against
	 * RESULT_SUCCESS to decide whether to return the body.
	 */
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAILURE = 1;
	private static Header[] DEFAULT_HEADERS = new BasicHeader[10];
	static {
		DEFAULT_HEADERS[0] = new BasicHeader("Appkey", "APP_KEY_PLACEHOLDER");
		DEFAULT_HEADERS[1] = new BasicHeader("Udid", "");
		DEFAULT_HEADERS[2] = new BasicHeader("Os", "android");
		DEFAULT_HEADERS[3] = new BasicHeader("Osversion", "");
		DEFAULT_HEADERS[4] = new BasicHeader("Appversion", "");
		DEFAULT_HEADERS[5] = new BasicHeader("Sourceid", "");
		DEFAULT_HEADERS[6] = new BasicHeader("Ver", "");
		DEFAULT_HEADERS[7] = new BasicHeader("Userid", "");
		DEFAULT_HEADERS[8] = new BasicHeader("Usersession", "");
		DEFAULT_HEADERS[9] = new BasicHeader("Unique", "");
	}

	private String lastUrl = null;
	private HttpClient client;
	private HttpResponse response;
	private HttpGet getRequest;
	private HttpPost postRequest;
	private SharedPreferences preferences;

	/**
	 * If any step throws, the exception is dropped and client stays null. A later execute call
	 * then throws inside the catch blocks of the post methods.
	 */
	public HttpRequester() {
		try {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty key store that only satisfies the
			// SSLSocketFactory super constructor. The sockets themselves come from
			// TlsSocketFactory's own context, which checks servers against the system trust store.
			trustStore.load(null, null);

			SSLSocketFactory sf = new TlsSocketFactory(trustStore);
			// Browser-compatible matching lets a wildcard certificate name cover subdomains at any
			// depth.
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("https", sf, 443));
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			client = new DefaultHttpClient(ccm, params);

		} catch (Exception e) {

		}
	}

	/**
	 * 处理json结果
	 */
	public int handleJsonResult(String result, BaseActivity activity, String type) {

		// Status starts as success, so a "code" of "2" or any other unlisted value returns
		// RESULT_SUCCESS. A JSONException, for example a missing "code" key, returns
		// RESULT_FAILURE and is reported through onRequestError.
		int status = RESULT_SUCCESS;
		try {

			JSONObject jso = new JSONObject(result);

			String code = jso.getString("code");
			if (code == null) {
				status = RESULT_FAILURE;
			} else if (TextUtils.equals("0", code)) {
				status = RESULT_SUCCESS;
			} else if (TextUtils.equals("1", code)) {
				// For code 1 the server's msg is reported first. If msg is missing, getString
				// throws before onServerError is called, and the catch reports onRequestError
				// instead.
				activity.onServerError(jso.getString("msg"), type);
				status = RESULT_FAILURE;
				// When called from postForm, type holds the request URL, so an S034 payment
				// failure also passes the raw JSON to onPayResponse.
				if (type.contains("payment/S/S034")) {
					activity.onPayResponse(result, type);
					status = RESULT_FAILURE;
				} else
					status = RESULT_FAILURE;
			} else if (TextUtils.equals("2", code)) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
			status = RESULT_FAILURE;
			activity.onRequestError(type);
		}
		return status;
	}

	/**
	 * 以json作为数据请求请求服务器
	 */
	public InputStream postJson(String url, String json) {
		postRequest = new HttpPost(url);
		StringEntity content;
		try {
			content = new StringEntity(json, HTTP.UTF_8);
			postRequest.setEntity(content);
			response = client.execute(postRequest);
			// Only a 200 reply yields the open content stream, which the caller must read and
			// close. For any other status the body is consumed so the connection can be reused,
			// and null is returned.
			if (response.getStatusLine().getStatusCode() == 200) {
				return response.getEntity().getContent();
			}
			HttpEntity errorEntity = response.getEntity();
			if (errorEntity != null) {
				errorEntity.consumeContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 以form作为数据请求请求服务器
	 */
	public String postForm(String url, Map<String, String> formData, BaseActivity baseActivity) {
		try {
			postRequest = new HttpPost(url);
		} catch (Exception e) {
			baseActivity.onRequestError(url);
			return null;
		}
		HttpParams httpParameters = new BasicHttpParams();
		// The connect and read timeouts are both 20000 ms.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		postRequest.setParams(httpParameters);

		// 创建参数队列
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// A null or empty map sends an empty form body.
		if (formData != null && formData.size() > 0) {
			try {
				for (Map.Entry<String, String> entry : formData.entrySet()) {
					nameValuePair.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		try {
			UrlEncodedFormEntity uefEntity;
			uefEntity = new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8);
			postRequest.setEntity(uefEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			response = client.execute(postRequest);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = response.getEntity();
				String result = EntityUtils.toString(httpEntity, HTTP.UTF_8);
				// For example, a 200 reply of {"code":"0"} is returned as text, while
				// {"code":"1","msg":"x"} calls onServerError and returns null.
				if (handleJsonResult(result, baseActivity,url) == RESULT_SUCCESS) {
					return result;
				} else {
					return null;
				}
			} else {
				HttpEntity errorEntity = response.getEntity();
				if (errorEntity != null) {
					errorEntity.consumeContent();
				}
				baseActivity.onRequestError(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
			baseActivity.onRequestError(url);
		}

		return null;
	}

}
