/*
 * Robolectric tests for the bank-card list and card detail screens. Each test opens the list
 * through MyBankCardActivity.start from a bare host activity, presses the detail screen's unbind
 * button and confirms the dialog. The outcome is checked both on screen and in the "pay" store
 * held by StandIns.api(). StandIns.start() runs once per class and the store is reloaded before
 * every test, so store edits do not carry into the next test.
 */
package com.garrefen.paysdk.activity;

import static com.garrefen.paysdk.activity.PayTests.MOBILE;
import static com.garrefen.paysdk.activity.PayTests.click;
import static com.garrefen.paysdk.activity.PayTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.garrefen.paysdk.R;

import com.google.gson.JsonObject;

import host.Screens;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** My bank cards (S042): the member's cards by kind, a card's detail and unbinding it (S035). */
@RunWith(RobolectricTestRunner.class)
public class MyBankCardActivityTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Before
	public void freshData() throws Exception {
		StandIns.api().store.reload();
	}

	@Test
	public void theMemberSeesTheBoundCardsAndUnbindsThemOneAfterTheOther() throws Exception {
		// Adds a second card cloned from the first, with its own binding id and number, so that
		// two debit cards are listed.
		JsonObject second = StandIns.api().store.object("pay").getAsJsonArray("cards").get(0).getAsJsonObject().deepCopy();
		second.addProperty("bindingCardId", "C0002");
		second.addProperty("cardNo", "6222020200005678");
		StandIns.api().store.object("pay").getAsJsonArray("cards").add(second);
		Activity app = Screens.setup(Robolectric.buildActivity(Activity.class)).get();
		MyBankCardActivity.start(app, MOBILE);
		// start is expected to have launched the list screen from the host; that started intent is
		// what gets opened.
		Activity cards = Screens.open(shadowOf(app).getNextStartedActivity());
		String shown = texts(cards);
		assertTrue(shown, shown.contains("储蓄卡") && shown.contains("工商银行*1235") && shown.contains("工商银行*5678")
				&& !shown.contains("信用卡"));

		unbindFirstDebitCard(cards, "储蓄卡  尾号1235");
		unbindFirstDebitCard(cards, "储蓄卡  尾号5678"); // from the list that replaced the first
		assertEquals(0, StandIns.api().store.object("pay").getAsJsonArray("cards").size());
		assertTrue(texts(cards), texts(cards).contains("您还没有绑定银行卡"));
	}

	@Test
	public void aRefusedUnbindKeepsTheCardsDetailOpen() throws Exception {
		Activity app = Screens.setup(Robolectric.buildActivity(Activity.class)).get();
		MyBankCardActivity.start(app, MOBILE);
		Activity cards = Screens.open(shadowOf(app).getNextStartedActivity());
		((ViewGroup) cards.findViewById(R.id.ll_mycardslist2)).getChildAt(0).performClick();
		Activity detail = Screens.open(shadowOf(cards).getNextStartedActivityForResult().intent);
		StandIns.api().store.object("pay").getAsJsonArray("cards").remove(0); // unbound elsewhere meanwhile
		// With the card already gone from the store the unbind is refused, so the detail must stay
		// open and keep RESULT_CANCELED.
		click(detail, R.id.removecard);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		Screens.settle(Duration.ofSeconds(3));
		assertFalse(detail.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
	}

	/** Opens the first debit card's detail, unbinds it and hands the result back to the list. */
	private static void unbindFirstDebitCard(Activity cards, String shown) throws Exception {
		((ViewGroup) cards.findViewById(R.id.ll_mycardslist2)).getChildAt(0).performClick();
		// Kept so that the detail's result can later be delivered back against the same request.
		IntentForResult opened = shadowOf(cards).getNextStartedActivityForResult();
		Activity detail = Screens.open(opened.intent);
		assertTrue(texts(detail), texts(detail).contains(shown));
		click(detail, R.id.removecard);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		Screens.settle(Duration.ofSeconds(3));
		assertTrue(detail.isFinishing());
		// Robolectric does not return results on its own, so the detail's result code and intent
		// are handed to the list by hand, letting it refresh as after a real return.
		shadowOf(cards).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		Screens.settle(Duration.ofSeconds(1));
	}
}
