/*
 * Drives the cashier through its three outside payment channels and checks that coming back from
 * each one ends with the cashier toasting a cancelled payment. Each test books a fresh order for
 * MEMBER through PayTests, opens the cashier with PayTests.cashier and leaves through a channel.
 * It then hands the intent that would return to the cashier to backTo, which feeds it through
 * newIntent and waits for the result. WeChat is only taken when its package is installed on the
 * shadow package manager; without it the cashier only offers a download.
 */
package com.garrefen.paysdk.activity;

import static com.garrefen.paysdk.activity.PayTests.MEMBER;
import static com.garrefen.paysdk.activity.PayTests.click;
import static com.garrefen.paysdk.activity.PayTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.garrefen.paysdk.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import host.Screens;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** WeChat, Alipay and UnionPay: each leaves the cashier and comes back to it, which asks the result (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Before
	public void freshDataSignedIn() throws Exception {
		// Tests here book orders in the store, so each one starts from a reload; the member id is
		// set after it so the app acts as signed in as MEMBER.
		StandIns.api().store.reload();
		AppPrefs.getInstance().setMId(MEMBER);
	}

	@Test
	public void weChatPayReturnsToTheCashierWhichFindsTheOrderUnpaid() throws Exception {
		ActivityController<PayHomeActivity> cashier = PayTests.cashier(PayTests.book(MEMBER));
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Installing a package named com.tencent.mm is what lets the cashier take the WeChat path;
		// the test below that skips this install gets the download prompt instead.
		shadowOf(cashier.get().getPackageManager()).installPackage(weChat);
		click(cashier.get(), R.id.wechatpay);
		// A prepay id beginning with wx shows the cashier got an answer from the server and built
		// its WeChat argument before handing off.
		assertTrue(cashier.get().weChatArg.getPrepayid().startsWith("wx"));

		// The WeChat app answers through the app's WXPayEntryActivity.
		Activity entry = Screens.setup(Robolectric.buildActivity(WXPayEntryActivity.class,
				new Intent().putExtra(BaseResp.EXTRA_ERR_CODE, 0))).get();
		// Even with error code 0 reported by the entry screen, the cashier asks the server, which
		// still holds the order unpaid, so backTo expects the cancel toast.
		backTo(cashier, shadowOf(entry).getNextStartedActivity());
	}

	@Test
	public void withoutWeChatInstalledTheCashierOffersToGetIt() throws Exception {
		PayHomeActivity cashier = PayTests.cashier(PayTests.book(MEMBER)).get();
		click(cashier, R.id.wechatpay);
		String prompt = Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
		assertTrue(prompt, prompt.contains("您尚未安装微信，是否现在下载安装？"));
		// No WeChat argument is built when the app is missing, so nothing is handed off.
		assertNull(cashier.weChatArg);
	}

	@Test
	public void alipayAndUnionPayPagesLeadBackToTheCashier() throws Exception {
		ActivityController<PayHomeActivity> cashier = PayTests.cashier(PayTests.book(MEMBER));
		// Row 0 of the other-pay dialog leads to the Alipay page and row 1 to UnionPay, as the
		// class checks confirm.
		Activity alipay = otherPay(cashier.get(), 0);
		assertEquals(AliPayWebActivity.class, alipay.getClass());
		// Each pay page must load from the address given and carry a link with id back that leads
		// into the app.
		backTo(cashier, followBackLink(alipay, "https://pay.ticketing.example/payment/S/S032.do?"));

		Activity unionPay = otherPay(cashier.get(), 1);
		assertEquals(UnionPayWebActivity.class, unionPay.getClass());
		backTo(cashier, followBackLink(unionPay, "https://gateway.example/payment/S/S036.do?"));
	}

	/** Chooses a row of the cashier's "other ways to pay" and opens the page it starts. */
	private static Activity otherPay(PayHomeActivity cashier, int row) throws Exception {
		click(cashier, R.id.selectotherpay);
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_selectcard);
		// The row is built outside the list, so performClick reaches only the row view's own click
		// listener, not an item-click listener on the list.
		rows.getAdapter().getView(row, null, rows).performClick();
		// next fails with an AssertionError if the click started no screen.
		return next(cashier);
	}

	/** Reads the pay page the web view loads and follows its "back to the shop" link. */
	private static Intent followBackLink(Activity web, String pageAddress) throws Exception {
		WebView view = (WebView) web.findViewById(R.id.wb_alipay);
		// The shadow records the last URL the web view was asked to load, which is the pay page
		// the activity built.
		String address = shadowOf(view).getLastLoadedUrl();
		assertTrue(address, address.startsWith(pageAddress));
		// PayTests.page fetches the real page and link pulls out the href of the element with id
		// back, turning &amp; into &.
		String back = PayTests.link(PayTests.page(address), "back");
		WebViewClient browser = shadowOf(view).getWebViewClient();
		// Both callbacks are called because the shadow web view does not navigate by itself;
		// whichever of them the activity's client checks for the back address, the intent it
		// starts is read next.
		browser.shouldOverrideUrlLoading(view, back);
		browser.onPageStarted(view, back, null);
		return shadowOf(web).getNextStartedActivity();
	}

	/** The cashier takes the returning intent (onNewIntent), asks the pay result and says it is not paid. */
	private static void backTo(ActivityController<PayHomeActivity> cashier, Intent back) {
		assertEquals(PayHomeActivity.class.getName(), back.getComponent().getClassName());
		// Toasts are reset so the check reads only the toast raised by this return, not one left
		// by the Alipay leg of the same test.
		ShadowToast.reset();
		cashier.newIntent(back);
		// Three seconds let the result query made after onNewIntent answer before the toast is
		// read.
		Screens.settle(Duration.ofSeconds(3));
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		// No started screen means the cashier stays open on the unpaid result instead of moving to
		// a result page.
		assertNull(shadowOf(cashier.get()).getNextStartedActivity());
	}
}
