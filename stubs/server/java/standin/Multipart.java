// Stand-in for the app's ticketing API server (not served by any registry): reads a
// multipart/form-data body (the app's uploads through afinal's FinalHttp, e.g. member/modify_portrait).
// Its text parts become the URL-encoded form that ApiServer reads for every POST (param, encrypt_type,
// terminalType), its file parts the call's files by part name.
package standin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

	/** The text parts as "k=v&k2=v2" (URL-encoded). */
	final String form;
	/** The file parts' contents by part name. */
	final Map<String, byte[]> files;

	private Multipart(String form, Map<String, byte[]> files) {
		this.form = form;
		this.files = files;
	}

	/** The boundary of a multipart/form-data content type, or null for any other type. */
	static String boundary(String contentType) {
		if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
			return null;
		}
		Matcher m = BOUNDARY.matcher(contentType);
		return m.find() ? m.group(1) : null;
	}

	static Multipart parse(byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		StringBuilder form = new StringBuilder();
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headersEnd < 0 || headersEnd > next) {
				break;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			// The content ends before the CRLF that precedes the next delimiter.
			byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
			Matcher name = NAME.matcher(headers);
			if (name.find()) {
				if (FILENAME.matcher(headers).find()) {
					files.put(name.group(1), content);
				} else {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(encode(name.group(1))).append('=')
							.append(encode(new String(content, StandardCharsets.UTF_8)));
				}
			}
			at = next;
		}
		return new Multipart(form.toString(), files);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
