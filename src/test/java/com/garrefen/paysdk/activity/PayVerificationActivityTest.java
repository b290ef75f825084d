/*
 * Follows payment with the member's saved card from the cashier's pay button to the SMS-code
 * screen and on to the result screen. The code that was sent is read back from SmsLog for MOBILE
 * and typed on the screen's own number keys by type, which presses the key for each digit and then
 * waits for the requests a full code sets off. One test checks the unpaid result page and its
 * links; the other checks that a wrong code clears the input and that a key after a full code
 * sends nothing again.
 */
package com.garrefen.paysdk.activity;

import static com.garrefen.paysdk.activity.PayTests.MEMBER;
import static com.garrefen.paysdk.activity.PayTests.MOBILE;
import static com.garrefen.paysdk.activity.PayTests.click;
import static com.garrefen.paysdk.activity.PayTests.next;
import static com.garrefen.paysdk.activity.PayTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garrefen.paysdk.R;
import com.rm.bus100.activity.DefaultWebViewActivity;
import com.rm.bus100.activity.TravelDetailActivity;
import com.rm.bus100.app.AppPrefs;

import host.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.SmsLog;
import standin.StandIns;

/** Paying with the member's saved card: SMS code (S037), pay (S040), the polled result (S034). */
@RunWith(RobolectricTestRunner.class)
public class PayVerificationActivityTest {

	/**
	 * Indexed by digit value, so KEYS[c - '0'] is the key for character c; the order must stay 0
	 * to 9.
	 */
	private static final int[] KEYS = { R.id.keyboardnum_0, R.id.keyboardnum_1, R.id.keyboardnum_2,
			R.id.keyboardnum_3, R.id.keyboardnum_4, R.id.keyboardnum_5, R.id.keyboardnum_6, R.id.keyboardnum_7,
			R.id.keyboardnum_8, R.id.keyboardnum_9 };

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Before
	public void freshDataSignedIn() throws Exception {
		// Settling before the reload lets requests still running from the app's start finish, so
		// they do not act on the freshly reloaded store.
		Screens.settle(java.time.Duration.ofSeconds(5)); // the start's own init_verify (the result page's ad)
		StandIns.api().store.reload();
		AppPrefs.getInstance().setMId(MEMBER);
	}

	@Test
	public void payingWithTheSavedCardEndsOnAnUnpaidResult() throws Exception {
		String orderNo = PayTests.book(MEMBER);
		PayHomeActivity cashier = PayTests.cashier(orderNo).get();
		click(cashier, R.id.paynow);
		Activity verification = next(cashier);
		// The prompt names the last four digits of MOBILE, tying the code to the member's phone.
		assertTrue(texts(verification), texts(verification).contains("请输入短信验证码(手机尾号0001)"));

		type(verification, SmsLog.lastCode(MOBILE, "pay"));
		Activity result = next(verification);
		assertEquals(PayResultActivity.class, result.getClass());
		String shown = texts(result);
		assertTrue(shown, shown.contains("订单未支付") && shown.contains(orderNo) && shown.contains("工商银行"));
		// The stored order keeps state 0, as it had right after booking, which matches the unpaid
		// result shown.
		assertEquals("0", PayTests.order(orderNo).get("orderState").getAsString());

		// The app's pay-result ad (P20A) opens its page.
		click(result, R.id._ivpayresultad);
		assertEquals(DefaultWebViewActivity.class.getName(),
				shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		// The detail button finishes the result screen and opens the order's trip detail, which
		// still offers payment.
		click(result, R.id.checkorderdetail_fail);
		assertTrue(result.isFinishing());
		Activity detail = next(result);
		assertEquals(TravelDetailActivity.class, detail.getClass());
		assertTrue(texts(detail), texts(detail).contains("去支付"));
	}

	@Test
	public void aWrongSmsCodeIsRefusedAndTheCodeIsTypedAgain() throws Exception {
		String orderNo = PayTests.book(MEMBER);
		PayHomeActivity cashier = PayTests.cashier(orderNo).get();
		click(cashier, R.id.paynow);
		PayVerificationActivity verification = (PayVerificationActivity) next(cashier);

		String sent = SmsLog.lastCode(MOBILE, "pay");
		// Picks a code sure to differ from the one sent: 111111, or 222222 if 111111 was the one
		// sent.
		type(verification, sent.equals("111111") ? "222222" : "111111");
		String error = Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
		assertTrue(error, error.contains("验证码错误"));
		// inputCode is emptied, so the next six keys start a new code.
		assertEquals("", verification.inputCode);
		assertEquals(null, shadowOf(verification).getNextStartedActivity());

		type(verification, sent);
		assertEquals(PayResultActivity.class.getName(),
				shadowOf(verification).getNextStartedActivity().getComponent().getClassName());
		Object shown = ShadowDialog.getLatestDialog();
		type(verification, "1"); // a key past the sixth digit sends the code no second time
		// The same dialog object still being latest shows the extra key raised nothing new.
		assertSame(shown, ShadowDialog.getLatestDialog());
		assertEquals(null, shadowOf(verification).getNextStartedActivity());
	}

	/** Types a code on the screen's own keyboard. */
	private static void type(Activity verification, String code) {
		for (char c : code.toCharArray()) {
			// The digit character is mapped to its key, for example '7' to KEYS[7]; a non-digit
			// character would index outside the array.
			verification.findViewById(KEYS[c - '0']).performClick();
		}
		// Four seconds cover the pay request a full code sends and the result polling after it.
		Screens.settle(java.time.Duration.ofSeconds(4));
	}
}
