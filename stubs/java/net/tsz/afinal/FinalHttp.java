// Stand-in for afinal (not served by any registry): FinalHttp, afinal's asynchronous HTTP client.
// post(url, params, callBack) sends params.getEntity() off the main thread. The callback runs on
// the main thread: onSuccess with the body (UTF-8) of a 200 answer, onFailure(error, status,
// message) for any other status, or with status 0 when no answer came.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {

    private static final int TIMEOUT_MS = 15000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                // The request is tried once here, and a failed attempt goes straight to onFailure.
                // afinal's client retries a failed request through its retry handler first.
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    byte[] body = new byte[0];
                    if (params != null) {
                        HttpEntity entity = params.getEntity();
                        connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        entity.writeTo(bytes);
                        body = bytes.toByteArray();
                    }
                    connection.setFixedLengthStreamingMode(body.length);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                    status = connection.getResponseCode();
                    // Only a 200 answer reaches onSuccess in this stub. afinal's own handler
                    // treats any status below 300 as success and reports failure only from 300 up.
                    if (status == HttpURLConnection.HTTP_OK) {
                        String text = new String(readAll(connection.getInputStream()), "UTF-8");
                        connection.disconnect();
                        deliverSuccess(callBack, text);
                    } else {
                        String message = connection.getResponseMessage();
                        connection.disconnect();
                        deliverFailure(callBack, new IOException("HTTP " + status), status, message);
                    }
                } catch (IOException e) {
                    deliverFailure(callBack, e, status, e.getMessage());
                }
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void deliverSuccess(final AjaxCallBack<String> callBack, final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(text);
            }
        });
    }

    private void deliverFailure(final AjaxCallBack<String> callBack, final Throwable error, final int status,
            final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, status, message);
            }
        });
    }
}
