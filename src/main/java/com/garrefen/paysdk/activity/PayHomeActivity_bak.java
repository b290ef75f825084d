/*
 * Drives the order payment screen. It loads the order's pay data and builds the channel list from
 * the pay-control flags. The user can pick a bound bank card, WeChat, or an Alipay or UnionPay web
 * page, and the choices are kept in selectedCard, bankCardList and payHome. Other screens come
 * back through onNewIntent with a payType code that picks the next step. Payment callbacks share
 * resultSent, payFailed and pollingOrder, so that a status query runs first and the result screen
 * opens at most once.
 */
package com.garrefen.paysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garrefen.paysdk.R;
import com.garrefen.paysdk.GlobalParams;
import com.garrefen.paysdk.bank.BankCards;
import com.garrefen.paysdk.bean.CardAboutInfo;
import com.garrefen.paysdk.bean.CardBindInfo;
import com.garrefen.paysdk.bean.CheckBankCard;
import com.garrefen.paysdk.bean.GetWeChatArg;
import com.garrefen.paysdk.bean.JudgeBankCardInfo;
import com.garrefen.paysdk.bean.PayControl;
import com.garrefen.paysdk.bean.PayHome;
import com.garrefen.paysdk.bean.PayResult;
import com.garrefen.paysdk.listener.ConfirmCallback;
import com.garrefen.paysdk.listener.ProgressListener;
import com.garrefen.paysdk.view.dialog.BankCardSelectDialog;
import com.garrefen.paysdk.view.dialog.ErrorWarningDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayHomeActivity_bak extends BaseActivity
		implements ConfirmCallback, ProgressListener {
	private ScrollView scrollView;
	private RelativeLayout wechatPayLayout;
	TextView payNowButton;
	private TextView quickPayText;
	TextView startTimeView, lastTimeView, orderNumView, ticketInfoView;
	TextView couponView;
	TextView bankCouponMoney;
	TextView bankCouponTitle;
	TextView ticketCountView;
	TextView bottomMoneyView;
	TextView warningView;
	TextView bankCardInfoView;
	private LinearLayout otherPayLayout;
	private RelativeLayout addCardLayout;
	private RelativeLayout alipayLayout;
	private RelativeLayout unionPayLayout;
	private RelativeLayout selectOtherPayLayout;
	TextView totalMoneyView;
	TextView actualMoneyView;
	RelativeLayout couponLayout;
	RelativeLayout bankCouponLayout;
	ImageView bankIconView;
	PayResult payResult;
	GetWeChatArg weChatArg;
	PayHome payHome;
	private String cachedOrderNo;
	PollCountDownTimer pollTask;
	/**
	 * Pseudo-cards built by applyPayControl for the "other pay" picker; a bindChannel of "0" opens
	 * the Alipay web screen and any other value opens the UnionPay web screen.
	 */
	private List<CardBindInfo> otherPayChannels;
	/**
	 * payType codes read from the extras in onNewIntent; TYPE_THREE_PAY is compared with
	 * threePayType instead.
	 */
	public final static int TYPE_ORDER = 0;
	public final static int TYPE_NEW_CARD = 1;
	public final static int TYPE_SELECT_CARD = 2;
	public final static int TYPE_BIND_CARD = 3;
	public final static int TYPE_NONE = 4;
	public final static int TYPE_FINISH = 5;
	public final static int TYPE_THREE_PAY = 6;
	public final static int TYPE_RESERVED = 7;
	private boolean isLoading = false;
	List<CardBindInfo> bankCardList;
	String extraInfo = "";
	String orderNo = "";
	String hotelId = "";
	String produceType = "";
	private int payType = TYPE_ORDER;
	AsyncTask orderTask;
	int threePayType;
	CardBindInfo pendingCard;
	CardBindInfo selectedCard;
	CardBindInfo newCard;
	boolean hasBankCardList = false;
	boolean couponClicked = false;
	/**
	 * Once true, onPayResponse no longer opens PayResultActivity; set by onServerError and by a
	 * returning intent whose threePayType is TYPE_THREE_PAY.
	 */
	private boolean resultSent;
	/**
	 * Set on any server error for a URL without "030.do"; it also blocks the result screen in
	 * onPayResponse.
	 */
	private boolean payFailed = false;
	OrderTimeoutTimer2 countdownTimer;
	/**
	 * When false, the next onPayResponse starts a status query; when true, that response is parsed
	 * as the final PayResult.
	 */
	boolean pollingOrder = false;
	private boolean isFirstLoad = true;

	private CheckBankCard checkBankCard;
	private JudgeBankCardInfo judgeCardInfo;

	Handler messageHandler = new PollHandler(this);

	final IWXAPI weChatApi = WXAPIFactory.createWXAPI(this, null);

	/**
	 * The hotelId argument travels as "yhqid" and needInvoice as "yhqType"; initViews reads them
	 * back into hotelId and produceType.
	 */
	public static void launch(Context ctx, String orderno, String hotelId,
			String needInvoice) {
		Intent intent = new Intent(ctx, PayHomeActivity_bak.class);
		intent.putExtra("orderNo", orderno);
		intent.putExtra("yhqid", hotelId);
		intent.putExtra("yhqType", needInvoice);
		ctx.startActivity(intent);
	}

	/**
	 * The list is rebuilt on every call, so with a null payControl it stays empty and every layout
	 * keeps its visibility. For example, alipay "0" and unionPay "1" add one entry with channel
	 * "0" and keep the selector visible, since it is hidden only when both flags are "1".
	 */
	void applyPayControl(PayControl payControl) {
		otherPayChannels = new ArrayList<CardBindInfo>();

		if (payControl != null) {
			if (TextUtils.equals("1", payControl.getWeixin())) {
				wechatPayLayout.setVisibility(View.GONE);
			}
			if (TextUtils.equals("0", payControl.getAlipay())) {
				CardBindInfo other = new CardBindInfo();
				other.setCardName("支付宝支付");
				other.setBindChannel("0");
				otherPayChannels.add(other);
			}
			if (TextUtils.equals("0", payControl.getUnionPay())) {
				CardBindInfo other = new CardBindInfo();
				other.setCardName("银联支付");
				other.setBindChannel("1");
				otherPayChannels.add(other);
			}
			if (TextUtils.equals("1", payControl.getQuickPay())) {
				addCardLayout.setVisibility(View.GONE);
				quickPayText.setVisibility(View.GONE);
			}
			if (TextUtils.equals("1", payControl.getUnionPay())
					&& TextUtils.equals("1", payControl.getAlipay())) {
				selectOtherPayLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_payhome);
	}

	/**
	 * Dialog callback; index points into bankCardList for TYPE_FIRST and into otherPayChannels for
	 * TYPE_THIRD.
	 */
	@Override
	public void onProgress(int index, int type) {
		if (type == BankCardSelectDialog.TYPE_FIRST) {
			selectedCard = bankCardList.get(index);
			bankCardInfoView.setText(selectedCard.getCardName() + " "
					+ selectedCard.getCardNo());
			bankIconView.setImageResource(BankCards
					.getBankIcon(selectedCard.getBindChannel()));
			// The loop returns at the first activity whose channel matches the card, leaving its
			// discount and settle amount shown. A non-matching activity resets to the base amount
			// and hides the coupon row. With channels [A, B] and a card on B, the first pass shows
			// the base amount and the second shows B's discount. With no activities, the amounts
			// are left unchanged.
			for (CardAboutInfo activity : payHome.getActivities()) {
				if (TextUtils.equals(activity.getChannel(),
						selectedCard.getBindChannel())) {
					bankCouponLayout.setVisibility(View.VISIBLE);
					bankCouponTitle.setText(activity.getTitle() + ":");
					showDiscountPrice(activity.getDiscount(), bankCouponMoney);
					showSettleAmount(activity.getSettleAmt(), actualMoneyView);

					showTotalPrice(activity.getSettleAmt(), bottomMoneyView);
					couponClicked = false;
				} else {
					showSettleAmount(payHome.getSettleAmt(), actualMoneyView);
					showTotalPrice(payHome.getSettleAmt(), bottomMoneyView);
					bankCouponLayout.setVisibility(View.GONE);
					couponClicked = true;
				}
				if (!couponClicked) {
					bankCouponLayout.setVisibility(View.VISIBLE);
					couponClicked = true;
					return;
				} else {
					bankCouponLayout.setVisibility(View.GONE);
					couponClicked = true;
				}
			}
		} else if (type == BankCardSelectDialog.TYPE_SECOND) {
			// nothing to do for this dialog type
		} else if (type == BankCardSelectDialog.TYPE_THIRD) {
			// Both web pay screens receive payHome as an extra, so nothing is started before it
			// has loaded.
			if (payHome == null) {
				return;
			}
			Intent intent = new Intent();
			if (TextUtils.equals("0", otherPayChannels.get(index)
					.getBindChannel())) {
				intent.setClass(this, AliPayWebActivity.class);
			} else {
				intent.setClass(this, UnionPayWebActivity.class);
			}
			intent.putExtra("payHome", payHome).putExtra("hid", hotelId)
					.putExtra("produceType", produceType);
			startActivity(intent);
		}
	}

	/**
	 * Status query phase: the callback waits two seconds on its calling thread before asking for
	 * the order status. Final phase: the poll timer is cancelled, the JSON string is parsed into a
	 * PayResult, and the order number and displayed actual amount are added before the result
	 * screen opens.
	 */
	@Override
	public void onPayResponse(Object result, String message) {
		super.onPayResponse(result, message);
		if (!pollingOrder) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			queryOrderStatus(orderNo, payType);
		} else {
			pollingOrder = false;
			if (pollTask != null) {
				pollTask.cancel();
				pollTask = null;
			}
			payResult = (com.alibaba.fastjson.JSON.parseObject(
					(String) result, PayResult.class));
			payResult.setOrderNo(orderNo);
			payResult.setPay_actual(actualMoneyView.getText().toString());
			if (!resultSent && !payFailed) {
				startActivity(new Intent(PayHomeActivity_bak.this,
						PayResultActivity.class).putExtra("payResult",
						payResult));
				resultSent = true;
			}
			loadingDialog.dismiss();
		}
	}

	/**
	 * Errors from URLs containing "030.do", which matches the pay-home load URL, go to uiHandler
	 * as a message with arg1 1, a network hint and the order number. Any other error also sets
	 * pollingOrder and cancels a running orderTask.
	 */
	@Override
	public void onRequestError(String message) {
		if (!message.contains("030.do")) {
			super.onRequestError(message);
			uiHandler.sendEmptyMessage(1);
			if (orderTask != null) {
				pollingOrder = true;
				orderTask.cancel(true);
			}
		} else {
			Message msg = Message.obtain();
			msg.arg1 = 1;
			Bundle bundle = new Bundle();
			bundle.putString("msg", "请检查网络");
			bundle.putString("orderNo", orderNo);
			msg.setData(bundle);
			uiHandler.sendMessage(msg);
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Posts the order number to the status endpoint through PayResultTask2; payType is passed to
	 * the task alongside it.
	 */
	public void queryOrderStatus(String orderNo, int payType) {
		new PayResultTask2(this, payType, orderNo)
				.execute(new String[] {
						"https://gateway.ticket-service.example/payment/S/S034.do",
						orderNo });
	}

	/**
	 * Prepends "-¥" and pads whole amounts with ".00". It then sizes the two-character prefix at
	 * 10sp, the middle at 15sp and the last three characters at 10sp. For example, "12" becomes
	 * "-¥12.00", with "12" at 15sp and ".00" at 10sp. money must be non-null because contains is
	 * called on it.
	 */
	public void showDiscountPrice(final String money, TextView textView) {
		SpannableString spannable;
		if (money.contains(".")) {
			spannable = new SpannableString("-" + "¥" + money);
		} else {
			spannable = new SpannableString("-" + "¥" + money + ".00");
		}
		spannable.setSpan(new AbsoluteSizeSpan(10, true), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(
				new AbsoluteSizeSpan(15, true),
				2,
				spannable.length() - 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(
				new AbsoluteSizeSpan(10, true),
				spannable.length() - 3,
				spannable.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannable);
	}

	/**
	 * A non-"030.do" URL shows the server message only once, guarded by resultSent. Setting
	 * resultSent and pollingOrder there stops a later response from opening the result screen, and
	 * payFailed is set on every such error. A "030.do" URL is routed to uiHandler as in
	 * onRequestError, but with the server's own message.
	 */
	@Override
	public void onServerError(String message, String url) {
		if (!url.contains("030.do")) {
			if (!resultSent) {
				super.onServerError(message, url);
				// Called on the request's worker thread, which cannot show a toast.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(PayHomeActivity_bak.this, message,
								Toast.LENGTH_SHORT).show();
					}
				});
				resultSent = true;
				pollingOrder = true;
			}
			if (orderTask != null) {
				orderTask.cancel(true);
			}
			payFailed = true;
		} else {
			Message msg = Message.obtain();
			msg.arg1 = 1;
			Bundle bundle = new Bundle();
			bundle.putString("msg", message);
			bundle.putString("orderNo", orderNo);
			msg.setData(bundle);
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Runs WeChatPayTask2 against the S038 endpoint. The WeChat click calls it with hotelId and
	 * produceType in the realName and idCard slots.
	 */
	public void bindCard(String orderNo, String realName, String idCard) {
		new WeChatPayTask2(this).execute(new String[] {
				"https://gateway.ticket-service.example/payment/S/S038.do",
				orderNo, realName, idCard });
	}

	/**
	 * getExtras must be non-null, as launch ensures. loadPayHome runs last, after every view is
	 * bound.
	 */
	@Override
	public void initViews() {
		orderNo = getIntent().getExtras().getString("orderNo");
		new GlobalParams().orderNo = orderNo;
		hotelId = getIntent().getExtras().getString("yhqid");
		produceType = getIntent().getExtras().getString("yhqType");

		weChatApi.registerApp("YOUR_WECHAT_APP_ID");
		bankCardList = new ArrayList<CardBindInfo>();
		findViewById(R.id.paytitleback).setOnClickListener(this);

		addCardLayout = (RelativeLayout) findViewById(R.id.payaddcard);
		alipayLayout = (RelativeLayout) findViewById(R.id.alipay);
		wechatPayLayout = (RelativeLayout) findViewById(R.id.wechatpay);
		unionPayLayout = (RelativeLayout) findViewById(R.id.unionpay);

		totalMoneyView = (TextView) findViewById(R.id.pay_totalmoney);
		actualMoneyView = (TextView) findViewById(R.id.pay_actual);
		orderNumView = (TextView) findViewById(R.id.payhome_ordernum);
		startTimeView = (TextView) findViewById(R.id.payhome_starttime);
		ticketInfoView = (TextView) findViewById(R.id.Payhome_ticketinfo);
		ticketCountView = (TextView) findViewById(R.id.payhome_ticketcount);
		otherPayLayout = (LinearLayout) findViewById(R.id.payhome_otherpay);
		selectOtherPayLayout = (RelativeLayout) findViewById(R.id.selectotherpay);
		lastTimeView = (TextView) findViewById(R.id.payhomelasttime);
		quickPayText = (TextView) findViewById(R.id.quicktext);
		payNowButton = (TextView) findViewById(R.id.paynow);
		warningView = (TextView) findViewById(R.id.paymywarning);
		couponLayout = (RelativeLayout) findViewById(R.id.couponlayout);
		bankCouponLayout = (RelativeLayout) findViewById(R.id.bankcouponlayout);
		couponView = (TextView) findViewById(R.id.payhome_coupon);
		bankCouponTitle = (TextView) findViewById(R.id.bankcoupontitle);
		bankCouponMoney = (TextView) findViewById(R.id.bankcouponmoney);
		bankCardInfoView = (TextView) findViewById(R.id.bankcardinfo);
		scrollView = (ScrollView) findViewById(R.id.payhomescrollview);
		bankIconView = (ImageView) findViewById(R.id.payhomebankicon);
		bottomMoneyView = (TextView) findViewById(R.id.bottommoney);
		alipayLayout.setOnClickListener(this);
		addCardLayout.setOnClickListener(this);
		wechatPayLayout.setOnClickListener(this);
		unionPayLayout.setOnClickListener(this);
		selectOtherPayLayout.setOnClickListener(this);
		payNowButton.setOnClickListener(this);
		otherPayLayout.setVisibility(View.GONE);
		loadPayHome();
	}

	/**
	 * Unlike showDiscountPrice, this adds no padding, so the last-three-characters span assumes
	 * two decimals. For example, "88.00" becomes "¥88.00", with "¥" at 10sp, "88" at 15sp and
	 * ".00" at 10sp.
	 */
	public void showSettleAmount(final String money, TextView textView) {
		SpannableString spannable = new SpannableString("¥" + money);
		spannable.setSpan(new AbsoluteSizeSpan(10, true), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(
				new AbsoluteSizeSpan(15, true),
				1,
				spannable.length() - 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(
				new AbsoluteSizeSpan(10, true),
				spannable.length() - 3,
				spannable.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannable);
	}

	/**
	 * Checks a card through CardBindCheckTask on the S031 endpoint; onNewIntent uses it for
	 * TYPE_BIND_CARD when the card's channel is "2".
	 */
	public void verifyCard(String cardNo, String payChannel, String orderNo) {
		new CardBindCheckTask(this).execute(new String[] {
				"https://gateway.ticket-service.example/payment/S/S031.do",
				cardNo, payChannel, orderNo });
	}

	/**
	 * Same layout as showSettleAmount, but at 16sp and 22sp for the bottom total bar.
	 */
	public void showTotalPrice(final String money, TextView textView) {
		SpannableString spannable = new SpannableString("¥" + money);
		spannable.setSpan(new AbsoluteSizeSpan(16, true), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(
				new AbsoluteSizeSpan(22, true),
				1,
				spannable.length() - 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(
				new AbsoluteSizeSpan(16, true),
				spannable.length() - 3,
				spannable.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannable);
	}

	/**
	 * Requests the bank card list through BankListTask; onClickEvent calls it when a card is
	 * selected but no list has been loaded yet.
	 */
	public void queryCoupon(String orderNo) {
		new BankListTask(this).execute(new String[] {
				"https://gateway.ticket-service.example/payment/S/S039.do?",
				orderNo });
	}

	/**
	 * Loads the order's pay data; errors for this URL take the "030.do" branch of onRequestError
	 * and onServerError.
	 */
	public void loadPayHome() {
		new LoadPayHomeBakTask(this).execute(new String[] {
				"https://gateway.ticket-service.example/payment/S/S030.do" });
	}

	/**
	 * Reloads bound-card channels through CardBindTask2; no order number is sent.
	 */
	public void loadChannels() {
		new CardBindTask2(PayHomeActivity_bak.this).execute(new String[] {
				"https://gateway.ticket-service.example/payment/S/S041.do"
		});
	}

	/**
	 * ConfirmCallback hook: it opens the add-card screen with the order number only, without hid
	 * or produceType.
	 */
	@Override
	public void onDone() {
		startActivity(new Intent(PayHomeActivity_bak.this,
				PayAddBankCardActivity.class).putExtra("orderNo", orderNo));
	}

	/**
	 * Finishes every activity in the inherited activities collection.
	 */
	public void finishAll() {
		for (Activity activity : activities) {
			activity.finish();
		}
	}

	/**
	 * Linear scan of all installed packages for the WeChat package name.
	 */
	public boolean isWeChatInstalled() {
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);
		for (PackageInfo info : packages) {
			if (TextUtils.equals("com.tencent.mm", info.packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The add-card row has three cases. With a selected card and a loaded list, it opens the card
	 * picker. With a selected card and no list, it first requests the list. With no selected card,
	 * it opens the add-card screen.
	 */
	@Override
	public void onClickEvent(View view) {
		if (view.getId() == R.id.payaddcard) {
			if (selectedCard != null && selectedCard.getCardNo() != null
					&& !TextUtils.equals("", selectedCard.getCardNo())) {
				if (!bankCardList.isEmpty() && hasBankCardList) {
					new BankCardSelectDialog(this, this, bankCardList,
							selectedCard, BankCardSelectDialog.TYPE_FIRST)
							.show();
				} else {
					queryCoupon(orderNo);
				}
			} else {
				startActivity(new Intent(this, PayAddBankCardActivity.class)
						.putExtra("orderNo", orderNo).putExtra("hid", hotelId)
						.putExtra("produceType", produceType));
			}
		} else if (view.getId() == R.id.paytitleback) {
			// Type 1 confirmation dialog for abandoning the payment, shared with the hardware back
			// key.
			new ErrorWarningDialog(PayHomeActivity_bak.this,
					"您的支付尚未完成，是否取消本次交易？", false,
					1, orderNo).show();
		} else if (view.getId() == R.id.alipay) {
			if (payHome != null)
				startActivity(new Intent(this, AliPayWebActivity.class)
						.putExtra("payHome", payHome).putExtra("hid", hotelId)
						.putExtra("produceType", produceType));
		} else if (view.getId() == R.id.unionpay) {
			if (payHome != null)
				startActivity(new Intent(this, UnionPayWebActivity.class)
						.putExtra("payHome", payHome).putExtra("hid", hotelId)
						.putExtra("produceType", produceType));
		} else if (view.getId() == R.id.wechatpay) {
			if (!isWeChatInstalled()) {
				// Type 3 dialog, shown with a null order number, when WeChat is missing.
				new ErrorWarningDialog(PayHomeActivity_bak.this,
						"您尚未安装微信，是否现在下载安装？", false,
						3, null).show();
				return;
			}
			bindCard(orderNo, hotelId, produceType);
		} else if (view.getId() == R.id.selectotherpay) {
			new BankCardSelectDialog(this, this, otherPayChannels,
					BankCardSelectDialog.TYPE_THIRD).show();
		} else if (view.getId() == R.id.paynow) {
			// pay_totalMoney is the actual-amount text as displayed, including the "¥" prefix.
			startActivity(new Intent(PayHomeActivity_bak.this,
					PayVerificationActivity.class)
					.putExtra("bankCardList", (Serializable) bankCardList)
					.putExtra("select_bankCardInfo", selectedCard)
					.putExtra("orderNo", orderNo)
					.putExtra("pay_totalMoney",
							actualMoneyView.getText().toString())
					.putExtra("hid", hotelId)
					.putExtra("produceType", produceType)
					.putExtra("isHasBankCardList", hasBankCardList)
					.putExtra("sendVerificationFlag", "1"));
			overridePendingTransition(R.anim.payverification_bottom_in,
					R.anim.payverificatioin_bottom_out);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	/**
	 * Back is consumed (true is returned) and shows the cancel confirmation instead of closing the
	 * screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new ErrorWarningDialog(PayHomeActivity_bak.this,
					"您的支付尚未完成，是否取消本次交易？", false,
					1, orderNo).show();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returning screens send payType; a missing key gives 0 from Bundle.getInt, which is
	 * TYPE_ORDER and leads to a status query. The extras must be non-null whenever an intent
	 * arrives.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			payType = intent.getExtras().getInt("payType");
			try {
				threePayType = intent.getExtras().getInt("threePayType");
				// Suppresses the result screen that onPayResponse would otherwise open.
				if (threePayType == PayHomeActivity_bak.TYPE_THREE_PAY) {
					resultSent = true;
				}
			} catch (Exception e) {
				threePayType = -1;
			}
			if (payType == TYPE_NEW_CARD) {
				hasBankCardList = false;
				selectedCard = (CardBindInfo) intent.getExtras().get(
						"cardBindInfo");
				// Card numbers longer than 10 characters show only their last four. For example, a
				// 16-digit number ending 1234 is shown as "Name (1234)".
				if (selectedCard.getCardNo().length() > 10) {
					bankCardInfoView.setText(selectedCard.getCardName()
							+ " ("
							+ selectedCard.getCardNo().substring(
									selectedCard.getCardNo().length() - 4)
							+ ")");
				} else {
					bankCardInfoView.setText(selectedCard.getCardName() + " "
							+ selectedCard.getCardNo());
				}
				bankIconView.setImageResource(BankCards
						.getBankIcon(selectedCard.getBindChannel()));
				// Unlike the coupon loop below, this loop does not break, so the last activity
				// whose channel matches sets the amount. The "¥" prefix matches the displayed text
				// sent by the pay-now button.
				String money = "¥" + payHome.getSettleAmt();
				for (int i = 0; i < payHome.getActivities().size(); i++) {
					if (TextUtils.equals(selectedCard.getBindChannel(),
							payHome.getActivities().get(i).getChannel())) {
						money = "¥" + payHome.getActivities().get(i).getSettleAmt();
					}
				}
				startActivity(new Intent(PayHomeActivity_bak.this,
						PayVerificationActivity.class)
						.putExtra("bankCardList", (Serializable) bankCardList)
						.putExtra("select_bankCardInfo", selectedCard)
						.putExtra("orderNo", orderNo)
						.putExtra("pay_totalMoney", money)
						.putExtra("hid", hotelId)
						.putExtra("produceType", produceType)
						.putExtra("isHasBankCardList", hasBankCardList)
						.putExtra("sendVerificationFlag", "1"));
				overridePendingTransition(R.anim.payverification_bottom_in,
						R.anim.payverificatioin_bottom_out);
			} else if (payType == TYPE_ORDER) {
				queryOrderStatus(orderNo, payType);
			} else if (payType == TYPE_SELECT_CARD) {
				if (intent != null) {
					selectedCard = (CardBindInfo) intent.getExtras().get(
							"select_bankCardInfo");
					bankCardList = (List<CardBindInfo>) intent.getExtras().get(
							"bankcardlist");
					hasBankCardList = intent.getExtras().getBoolean(
							"isHasBankCardList");
				}
				// With no card returned, the pay button is disabled and the method returns before
				// the final re-enable check.
				if (selectedCard == null) {
					payNowButton.setEnabled(false);
					payNowButton
							.setBackgroundResource(R.drawable.btn_pay_shape);
					return;
				} else {
					payNowButton.setEnabled(true);
					payNowButton
							.setBackgroundResource(R.drawable.btn_pay_selector);
				}
				if (selectedCard.getCardNo().length() > 10) {
					bankCardInfoView.setText(selectedCard.getCardName()
							+ " ("
							+ selectedCard.getCardNo().substring(
									selectedCard.getCardNo().length() - 4)
							+ ")");
				} else {
					bankCardInfoView.setText(selectedCard.getCardName() + " "
							+ selectedCard.getCardNo());
				}
				bankIconView.setImageResource(BankCards
						.getBankIcon(selectedCard.getBindChannel()));
				// Same first-match logic as in onProgress: the return leaves the first matching
				// activity's discount displayed.
				for (CardAboutInfo activity : payHome.getActivities()) {
					if (TextUtils.equals(activity.getChannel(),
							selectedCard.getBindChannel())) {
						bankCouponLayout.setVisibility(View.VISIBLE);
						bankCouponTitle.setText(activity.getTitle() + ":");
						showDiscountPrice(activity.getDiscount(),
								bankCouponMoney);
						showSettleAmount(activity.getSettleAmt(),
								actualMoneyView);
						showTotalPrice(activity.getSettleAmt(), bottomMoneyView);
						couponClicked = false;
					} else {
						showSettleAmount(payHome.getSettleAmt(),
								actualMoneyView);
						showTotalPrice(payHome.getSettleAmt(), bottomMoneyView);
						bankCouponLayout.setVisibility(View.GONE);
						couponClicked = true;
					}
					if (!couponClicked) {
						bankCouponLayout.setVisibility(View.VISIBLE);
						couponClicked = true;
						return;
					} else {
						bankCouponLayout.setVisibility(View.GONE);
						couponClicked = true;
					}
				}
			} else if (payType == TYPE_BIND_CARD) {
				pendingCard = (CardBindInfo) intent.getExtras().get(
						"cardBindInfo");
				// Channel "2" cards are checked with verifyCard; any other channel reloads the
				// channel list.
				if (TextUtils.equals(pendingCard.getBindChannel(), "2")) {
					verifyCard(pendingCard.getCardNo(),
							pendingCard.getBindChannel(), orderNo);
				} else {
					loadChannels();
				}
			} else if (payType == TYPE_FINISH) {
				finish();
			} else if (payType == TYPE_NONE) {
			}
		} else {
			queryOrderStatus(orderNo, payType);
		}
		// Re-enables the pay button after any branch that leaves a selected card with a non-empty
		// number.
		if (selectedCard != null && selectedCard.getCardNo() != null
				&& !TextUtils.equals("", selectedCard.getCardNo())) {
			payNowButton.setEnabled(true);
			payNowButton.setBackgroundResource(R.drawable.btn_pay_selector);
		}
	}

}
