// Stand-in for afinal (not served by any registry): AjaxParams, the fields of a FinalHttp request.
// Text fields and files are kept in the order they are put; putting a file that does not exist
// fails at once, as in afinal. getEntity() is the request body: multipart/form-data when a file was
// put, a URL-encoded form otherwise; files are read when it is built.
package net.tsz.afinal.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    private final Map<String, String> texts = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            texts.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        files.put(key, file);
    }

    public HttpEntity getEntity() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String contentType;
        if (files.isEmpty()) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : texts.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            out.write(form.toString().getBytes("UTF-8"));
            contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        } else {
            String boundary = "----afinal" + Long.toHexString(System.nanoTime());
            for (Map.Entry<String, String> entry : texts.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
                out.write(entry.getValue().getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(entry.getValue());
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            contentType = "multipart/form-data; boundary=" + boundary;
        }
        ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
        entity.setContentType(contentType);
        return entity;
    }
}
