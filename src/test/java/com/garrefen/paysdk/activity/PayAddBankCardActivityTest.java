/*
 * Robolectric tests of adding a bank card from the cashier, driven through the screens' own
 * widgets. The number is typed on the on-screen keypad, and the validity date is picked by turning
 * a wheel. The bank's authorization page is confirmed by replaying its back link through the
 * screen's WebViewClient. The first test follows the card into the "pay" store and on to the
 * verification screen the cashier starts. The second checks that a number failing its check digit
 * is stopped with an error dialog.
 */
package com.garrefen.paysdk.activity;

import static com.garrefen.paysdk.activity.PayTests.click;
import static com.garrefen.paysdk.activity.PayTests.next;
import static com.garrefen.paysdk.activity.PayTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bean.CardBindInfo;
import com.garrefen.paysdk.view.wheel.WheelViewNew;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rm.bus100.app.AppPrefs;

import host.Screens;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** Adding a card in the cashier: number (S031), details with the validity wheel (S033), the bank's authorization, back. */
@RunWith(RobolectricTestRunner.class)
public class PayAddBankCardActivityTest {

	/** M0002 (members.json) has no card bound (pay.json). */
	private static final String MEMBER = "M0002";
	/**
	 * Indexed by digit, so KEYS[c - '0'] is the key for character c.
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
		StandIns.api().store.reload();
		// Each test acts as MEMBER on every screen.
		AppPrefs.getInstance().setMId(MEMBER);
	}

	@Test
	public void aCreditCardIsAddedAuthorizedByItsBankAndPaysTheOrder() throws Exception {
		String orderNo = PayTests.book(MEMBER);
		ActivityController<PayHomeActivity> cashier = PayTests.cashier(orderNo);
		click(cashier.get(), R.id.payaddcard);
		Activity number = next(cashier.get());
		type(number, "4367420000003219"); // 建设银行 credit card (pay.json)
		// The field shows the typed digits in groups of four.
		assertEquals("4367 4200 0000 3219", ((EditText) number.findViewById(R.id.et_addbankcard)).getText().toString());
		click(number, R.id.payaddcardnext);

		Activity details = next(number);
		assertTrue(texts(details), texts(details).contains("添加信用卡"));
		click(details, R.id.et_effective);
		Dialog validity = ShadowDialog.getLatestDialog();
		int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
		// Moved one row from where it opens; the assertion below expects the chosen year to be
		// next year's, read from its last two digits after the slash.
		turn((WheelViewNew) validity.findViewById(R.id.wheel_a), 1);
		validity.findViewById(R.id.effectivedateok).performClick();
		String validDate = ((EditText) details.findViewById(R.id.et_effective)).getText().toString();
		assertTrue(validDate, validDate.endsWith("/" + String.valueOf(nextYear).substring(2)));
		((EditText) details.findViewById(R.id.addcontentcvv2)).setText("123");
		((EditText) details.findViewById(R.id.addcontentphoneno)).setText("13900000002");
		click(details, R.id.addbankcardcommit);

		// The bank asks for its authorization page; the card is bound once the page is confirmed.
		Activity authorization = next(details);
		WebView page = (WebView) authorization.findViewById(R.id.authorizationwv);
		// The confirmation URL is the page's "back" link; until it is followed, the stored card
		// stays unbound with cardState "0".
		String confirm = PayTests.link(PayTests.page(shadowOf(page).getLastLoadedUrl()), "back");
		assertEquals("0", card("4367420000003219").get("cardState").getAsString());
		PayTests.page(confirm);
		// The shadow WebView does not navigate by itself, so the move to the confirmation URL is
		// replayed by calling the screen's client directly; afterwards the card must be bound.
		WebViewClient browser = shadowOf(page).getWebViewClient();
		browser.shouldOverrideUrlLoading(page, confirm);
		browser.onPageStarted(page, confirm, null);
		assertEquals("1", card("4367420000003219").get("cardState").getAsString());

		// The authorization screen's next start is delivered to the cashier as a new intent; the
		// cashier must then start verification with the newly bound card.
		cashier.newIntent(shadowOf(authorization).getNextStartedActivity());
		Screens.settle(Duration.ofSeconds(3));
		Intent verification = shadowOf(cashier.get()).getNextStartedActivity();
		assertEquals(PayVerificationActivity.class.getName(), verification.getComponent().getClassName());
		CardBindInfo card = (CardBindInfo) verification.getSerializableExtra("select_bankCardInfo");
		assertEquals("建设银行", card.getCardName());
		assertEquals(card("4367420000003219").get("bindingCardId").getAsString(), card.getBindingCardId());
	}

	@Test
	public void aCardNumberWithAWrongCheckDigitIsRefused() throws Exception {
		String orderNo = PayTests.book(MEMBER);
		PayHomeActivity cashier = PayTests.cashier(orderNo).get();
		click(cashier, R.id.payaddcard);
		Activity number = next(cashier);
		type(number, "4367420000003218");
		click(number, R.id.payaddcardnext);

		String error = Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
		assertTrue(error, error.contains("银行卡号有误，请核对"));
		assertEquals(null, shadowOf(number).getNextStartedActivity());
	}

	/** Types on the screen's own keyboard. */
	private static void type(Activity screen, String digits) {
		for (char c : digits.toCharArray()) {
			screen.findViewById(KEYS[c - '0']).performClick();
		}
	}

	/** Turns a wheel by a number of rows and lets go, as a finger would. */
	private static void turn(WheelViewNew wheel, int rows) {
		// A row's height is read from the layout params of the first row inside the wheel's first
		// child, then the wheel is scrolled by that many whole rows.
		int row = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getLayoutParams().height;
		wheel.scrollTo(0, rows * row);
		// A bare ACTION_UP stands for lifting the finger, and settle gives the wheel a second to
		// react before the dialog is confirmed.
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Screens.settle(Duration.ofSeconds(1));
	}

	/** The member's card with this number on the pay server (pay.json state), or null. */
	private static JsonObject card(String cardNo) {
		for (JsonElement e : StandIns.api().store.object("pay").getAsJsonArray("cards")) {
			if (cardNo.equals(e.getAsJsonObject().get("cardNo").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
