// Stand-in for the app's ticketing API server (not served by any registry): the text messages the
// server "sends" (verification codes and notices). Nothing leaves the machine; tests read this log.
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SmsLog {

	/** One message "sent" to a mobile number. */
	public static final class Sms {
		public final String mobile;
		/** What the code is for, as the app's request says (e.g. its type parameter). */
		public final String purpose;
		public final String code;
		public final String text;
		public final long time;

		Sms(String mobile, String purpose, String code, String text, long time) {
			this.mobile = mobile;
			this.purpose = purpose;
			this.code = code;
			this.text = text;
			this.time = time;
		}

		@Override
		public String toString() {
			return mobile + " [" + purpose + "] " + text;
		}
	}

	private static final List<Sms> SENT = new CopyOnWriteArrayList<Sms>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private SmsLog() {
	}

	/** "Sends" a new 6-digit verification code to mobile and returns it. */
	public static String sendCode(String mobile, String purpose, long time) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		SENT.add(new Sms(mobile, purpose, code, "验证码：" + code, time));
		return code;
	}

	/** "Sends" a plain text message (no code) to mobile. */
	public static void sendText(String mobile, String purpose, String text, long time) {
		SENT.add(new Sms(mobile, purpose, null, text, time));
	}

	/** Every message sent since the JVM started (or since clear), oldest first. */
	public static List<Sms> sent() {
		return new ArrayList<Sms>(SENT);
	}

	/** The last code sent to mobile (for any purpose when purpose is null), or null. */
	public static String lastCode(String mobile, String purpose) {
		for (int i = SENT.size() - 1; i >= 0; i--) {
			Sms sms = SENT.get(i);
			if (sms.code != null && sms.mobile.equals(mobile) && (purpose == null || purpose.equals(sms.purpose))) {
				return sms.code;
			}
		}
		return null;
	}

	public static void clear() {
		SENT.clear();
	}
}
