package com.garrefen.paysdk.http;

import com.garrefen.paysdk.ConstantValue;
import com.garrefen.paysdk.activity.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求工具, used by the parsers (BaseParse.sendPost).
 *
 * A plain HttpURLConnection (HttpsURLConnection for https): certificates are checked against the
 * JVM's default trust store, so the javax.net.ssl.trustStore setting applies. The reply is judged
 * by HttpRequester.handleJsonResult, the same way HttpRequester.postForm judges it.
 */
public class HttpClientUtil {

	/** 连接与读取超时, 20 s each, as in HttpRequester.postForm */
	private static final int TIMEOUT = 20000;

	/**
	 * 以form作为数据请求服务器. Posts params URL-encoded in UTF-8 to path. Returns the reply body
	 * when the server answers 200 with a reply handleJsonResult accepts; otherwise null, with the
	 * error reported to context (onRequestError, or onServerError for a "code" of "1").
	 */
	public String sendPost(String path, Map<String, String> params, BaseActivity context) {
		HttpURLConnection connection = null;
		try {
			// 创建参数队列. A null value is sent as an empty one.
			StringBuilder form = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(entry.getKey(), ConstantValue.ENCODING));
					form.append('=');
					if (entry.getValue() != null) {
						form.append(URLEncoder.encode(entry.getValue(), ConstantValue.ENCODING));
					}
				}
			}
			byte[] body = form.toString().getBytes(ConstantValue.ENCODING);

			connection = (HttpURLConnection) new URL(path).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + ConstantValue.ENCODING);
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				context.onRequestError(path);
				return null;
			}
			String result = readBody(connection.getInputStream());
			if (new HttpRequester().handleJsonResult(result, context, path) == HttpRequester.RESULT_SUCCESS) {
				return result;
			}
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			context.onRequestError(path);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String readBody(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			return new String(buffer.toByteArray(), ConstantValue.ENCODING);
		} finally {
			in.close();
		}
	}
}
