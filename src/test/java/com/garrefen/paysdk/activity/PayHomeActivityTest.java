/*
 * Checks the cashier for a freshly booked order: what it shows, which channels it offers under the
 * server's payControl switches, how a refused request is handled, and how leaving or running out
 * of pay time cancels the order. Each test books through PayTests.book, may then edit the order or
 * the pay settings in the store, and only then opens the cashier with PayTests.cashier, so the
 * screen loads the edited data. Cancellation is checked both by the relay screen that opens next
 * and by the order's stored state.
 */
package com.garrefen.paysdk.activity;

import static com.garrefen.paysdk.activity.PayTests.MEMBER;
import static com.garrefen.paysdk.activity.PayTests.click;
import static com.garrefen.paysdk.activity.PayTests.next;
import static com.garrefen.paysdk.activity.PayTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.garrefen.paysdk.R;
import com.rm.bus100.activity.TransActivity;
import com.rm.bus100.app.AppPrefs;

import host.Screens;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.OrderServices;
import standin.StandIns;

/** The cashier: an order booked on the stand-in, its amount and pay time, the channels, leaving and timing out. */
@RunWith(RobolectricTestRunner.class)
public class PayHomeActivityTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Before
	public void freshDataSignedIn() throws Exception {
		// Tests change payControl flags and order states in the store, so each one starts from a
		// reload.
		StandIns.api().store.reload();
		AppPrefs.getInstance().setMId(MEMBER);
	}

	@Test
	public void theCashierShowsTheBookedOrderItsPayTimeAndChannels() throws Exception {
		String orderNo = PayTests.book(MEMBER);
		// settleAmount is held in cents; movePointLeft(2) turns, for example, 8800 into 88.00, the
		// amount the cashier should show.
		BigDecimal due = new BigDecimal(PayTests.order(orderNo).get("settleAmount").getAsString()).movePointLeft(2);
		PayHomeActivity cashier = PayTests.cashier(orderNo).get();

		String shown = texts(cashier);
		assertTrue(shown, shown.contains(orderNo));
		// setScale(2) fixes two decimals so the text compares as the screen writes it, for example
		// ¥88.00.
		assertTrue(shown, shown.contains("¥" + due.setScale(2)));
		// The member's ICBC card is offered with the ICBC discount of pay.json (2 yuan).
		assertTrue(shown, shown.contains("工商银行 6222****1235"));
		// The bottom total is the due amount less the 2-yuan card discount: with 88.00 due it
		// reads ¥86.00.
		assertEquals("¥" + due.subtract(new BigDecimal(2)).setScale(2), cashier.bottomMoney.getText().toString());
		// Right after booking, the countdown shows 29 minutes and some seconds.
		assertTrue(shown, shown.matches(".*, 29分\\d+秒, .*"));
		assertTrue(shown, shown.contains("微信支付"));
		click(cashier, R.id.selectotherpay);
		String others = Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
		assertTrue(others, others.contains("支付宝支付") && others.contains("银联支付"));
	}

	@Test
	public void channelsThatPayControlSwitchesOffAreNotOffered() throws Exception {
		String orderNo = PayTests.book(MEMBER);
		// All three flags are set after booking but before the cashier opens, so only the
		// cashier's load sees them.
		StandIns.api().store.object("pay").getAsJsonObject("payControl").addProperty("weixin", "1");
		StandIns.api().store.object("pay").getAsJsonObject("payControl").addProperty("alipay", "1");
		StandIns.api().store.object("pay").getAsJsonObject("payControl").addProperty("unionPay", "1");
		PayHomeActivity cashier = PayTests.cashier(orderNo).get();

		assertEquals(View.GONE, cashier.findViewById(R.id.wechatpay).getVisibility());
		assertEquals(View.GONE, cashier.findViewById(R.id.selectotherpay).getVisibility());
		// The saved-card button stays visible, so turning off the outside channels leaves card
		// payment available.
		assertEquals(View.VISIBLE, cashier.findViewById(R.id.payaddcard).getVisibility());
	}

	/** A refused request is told once; a card list refused after that still closes its loading. */
	@Test
	public void aSecondRefusedCardListDoesNotLeaveTheLoadingUp() throws Exception {
		String orderNo = PayTests.book(MEMBER);
		PayHomeActivity cashier = PayTests.cashier(orderNo).get();
		// Cancelling the order in the store after the cashier has loaded makes its next card-list
		// request be refused.
		PayTests.order(orderNo).addProperty("orderState", OrderServices.CANCELLED);
		click(cashier, R.id.payaddcard);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// The second request is refused too; even though the refusal is not told again, its
		// loading dialog must still be closed.
		click(cashier, R.id.payaddcard);
		assertFalse(cashier.loadingDialog.isShowing());
	}

	@Test
	public void leavingTheCashierCancelsTheOrder() throws Exception {
		String orderNo = PayTests.book(MEMBER);
		PayHomeActivity cashier = PayTests.cashier(orderNo).get();

		// Back goes through onKeyDown, which asks for confirmation instead of finishing at once.
		cashier.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("您的支付尚未完成，是否取消本次交易？"));
		confirm.findViewById(R.id.tv_ok).performClick();

		Activity relay = next(cashier);
		assertEquals(TransActivity.class, relay.getClass());
		// The cancellation shows in the stored order as state 5, the same value BookingTest checks
		// after cancelling.
		assertEquals("5", PayTests.order(orderNo).get("orderState").getAsString());
	}

	@Test
	public void theOrderIsCancelledWhenItsPayTimeRunsOut() throws Exception {
		String orderNo = PayTests.book(MEMBER);
		// leaveToPay backdates the booking so only 8000 ms of the pay window remain, which is why
		// the countdown below reads 0 minutes.
		PayTests.leaveToPay(orderNo, 8000);
		PayHomeActivity cashier = PayTests.cashier(orderNo).get();
		assertTrue(texts(cashier), texts(cashier).matches(".*, 0分\\d秒, .*"));

		// Eight seconds let the countdown pass zero, after which the cashier toasts the timeout,
		// finishes, cancels the order and starts the relay screen.
		Screens.settle(Duration.ofSeconds(8));
		assertEquals("订单超时！", ShadowToast.getTextOfLatestToast());
		assertTrue(cashier.isFinishing());
		Activity relay = next(cashier);
		assertEquals(TransActivity.class, relay.getClass());
		assertEquals("5", PayTests.order(orderNo).get("orderState").getAsString());
	}
}
