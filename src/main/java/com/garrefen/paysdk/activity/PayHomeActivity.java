/*
 * Runs the payment home screen for one order. It loads the order's pay data, lets the user pick a
 * saved bank card, add a card, or switch to Alipay, UnionPay or WeChat, then routes on to the
 * verification and result screens. Each request is a new AsyncTask posted to a fixed endpoint.
 * Replies and failures are handled in the overridden onPayResponse, onRequestError and
 * onServerError, and the S030 pay-home request is singled out in the error paths by its URL. Other
 * screens send their outcome back through onNewIntent, where the payType extra, matched against
 * the STATE_ constants, picks the next step. The shared flags payFinished, payFailed and
 * queryPending decide whether a reply triggers another status query or opens PayResultActivity.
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
import com.garrefen.paysdk.bank.BankCards;
import com.garrefen.paysdk.view.dialog.BankCardSelectDialog;
import com.garrefen.paysdk.view.dialog.ErrorWarningDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ProgressListener so that BankCardSelectDialog choices come back through onProgress,
 * and ConfirmCallback so that onDone can open the add-card screen.
 */
public class PayHomeActivity extends BaseActivity implements ConfirmCallback, ProgressListener {
	/**
	 * These are the values of the payType extra read in onNewIntent, where each picks one branch.
	 * Bundle.getInt returns 0 for a missing key, so an intent without payType falls into the
	 * STATE_ALIPAY_CHANNEL status-query branch.
	 */
	static public final int STATE_ALIPAY_CHANNEL=0;
	static public final int STATE_UNION_CHANNEL=1;
	static public final int STATE_CARD_SELECTED=2;
	static public final int STATE_BIND_CARD=3;
	static public final int STATE_NONE=4;
	static public final int STATE_FINISH=5;
	/**
	 * Compared with the threePayType extra rather than payType; a match marks the payment as
	 * finished.
	 */
	static public final int STATE_WECHAT=6;
	static public final int STATE_OTHER=7;
	TextView startTimeText,ticketInfoText,ticketCountText,couponText;//订单详细信息
	
	private LinearLayout otherPayLayout;
	private RelativeLayout selectOtherPayLayout;
	TextView lastTimeText,payNowButton,warningText,bankCouponTitle,bankCouponMoney,bankCardInfo;
	PayResult payResult;
	GetWeChatArg weChatArg;
	private ScrollView scrollView;
	List<CardBindInfo> bankCardList;
	/**
	 * selectedCard decides whether the add-card row opens the card picker or the new-card screen,
	 * and whether the pay button is enabled. bindCard is filled only by the STATE_BIND_CARD
	 * branch.
	 */
	CardBindInfo selectedCard,bindCard,cardInfo;
	private CheckBankCard checkBankCard;
	private JudgeBankCardInfo judgeBankCardInfo;
	ImageView bankIcon;
	PollingTimer countDownTask;
	AsyncTask payTask;
	int threePayType;
	/**
	 * Set after PayResultActivity is opened, after the first non-S030 server error, or when a
	 * WeChat return arrives. While true, no further result screen or error toast is shown.
	 */
	private boolean payFinished;
	OrderTimeoutTimer timer;
	private List<CardBindInfo> otherPayChannels;
	private TextView quickPayText;
	TextView bottomMoney;
	private RelativeLayout addCardLayout,alipayLayout,wechatLayout,unionPayLayout;
	PayHome payHome;
	TextView totalMoney,actualPay,totalPrice,lastTimeText2,orderNumText;
	String priceText="",orderNo="",hid = "",produceType = "";
	/**
	 * Replaced by each onNewIntent and passed to every status query, so the query carries the
	 * channel of the latest return.
	 */
	private int payType = STATE_ALIPAY_CHANNEL;
	/**
	 * hasBankCardList is true only when a STATE_CARD_SELECTED intent says so, and the
	 * STATE_UNION_CHANNEL branch clears it. discountApplied is only a scratch flag for the price
	 * loops.
	 */
	boolean hasBankCardList = false, discountApplied = false;
	/**
	 * Set by any non-S030 server error; from then on onPayResponse no longer opens the result
	 * screen.
	 */
	private boolean payFailed=false;
	/**
	 * Set by the error handlers. The next onPayResponse then treats its reply as the final result
	 * instead of scheduling another status query.
	 */
	boolean queryPending=false;
	
	Handler handler=new PayHomeHandler(this);
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
	
	/**
	 * The extra keys "orderNo", "yhqid" and "yhqType" must match the ones initViews reads back.
	 */
	public static void launch(Context context, String orderNo, String hid, String produceType){
			Intent i = new Intent(context, PayHomeActivity.class);
			i.putExtra("orderNo", orderNo);
			i.putExtra("yhqid", hid);
			i.putExtra("yhqType", produceType);
			context.startActivity(i);
	}
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_payhome2);
	}
	
	/**
	 * Rebuilds otherPayChannels from the server switches. It dereferences layouts bound in
	 * initViews, so it must run after that. A null payControl leaves the list empty and every row
	 * visible.
	 */
	void applyPayControl(PayControl payControl){
		otherPayChannels=new ArrayList<CardBindInfo>();
		if(payControl!=null){
			if(TextUtils.equals("1", payControl.getWeixin())){//微信关闭
				wechatLayout.setVisibility(View.GONE);
			}
			// A "0" switch adds an entry. Alipay gets channel "0", which onProgress maps to
			// AliPayWebActivity; any other channel goes to UnionPayWebActivity.
			if(TextUtils.equals("0", payControl.getAlipay())){
				CardBindInfo cardBindInfo=new CardBindInfo();
				cardBindInfo.setCardName("支付宝支付");
				cardBindInfo.setBindChannel("0");
				otherPayChannels.add(cardBindInfo);
			}
			
			if(TextUtils.equals("0", payControl.getUnionPay())){
				CardBindInfo cardBindInfo=new CardBindInfo();
				cardBindInfo.setCardName("银联支付");
				cardBindInfo.setBindChannel("1");
				otherPayChannels.add(cardBindInfo);
			}
			
			if(TextUtils.equals("1", payControl.getQuickPay())){
				addCardLayout.setVisibility(View.GONE);
				quickPayText.setVisibility(View.GONE);
			}
			
			// The other-payment row hides only when both switches are "1". A value that is neither
			// "0" nor "1" adds no entry and hides nothing.
			if(TextUtils.equals("1", payControl.getUnionPay())&&TextUtils.equals("1", payControl.getAlipay())){
				selectOtherPayLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void initViews() {
		// getExtras() must be non-null, so the activity expects to be started through launch or
		// with the same keys.
		orderNo= this.getIntent().getExtras().getString("orderNo");
		new GlobalParams().orderNo=orderNo;
		hid = this.getIntent().getExtras().getString("yhqid");
		produceType = this.getIntent().getExtras().getString("yhqType");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		bankCardList =new ArrayList<CardBindInfo>();
		findViewById(R.id.paytitleback).setOnClickListener(this);	
		addCardLayout=(RelativeLayout)findViewById(R.id.payaddcard);
		alipayLayout=(RelativeLayout)findViewById(R.id.alipay);
		wechatLayout=(RelativeLayout)findViewById(R.id.wechatpay);
		unionPayLayout=(RelativeLayout)findViewById(R.id.unionpay);
		totalMoney=(TextView)findViewById(R.id.pay_totalmoney);
		actualPay=(TextView)findViewById(R.id.pay_actual);
		totalPrice=(TextView)findViewById(R.id.tv_total_price);
		orderNumText=(TextView)findViewById(R.id.payhome_ordernum);
		startTimeText=(TextView)findViewById(R.id.payhome_starttime);
		ticketInfoText=(TextView)findViewById(R.id.Payhome_ticketinfo);
		ticketCountText=(TextView)findViewById(R.id.payhome_ticketcount);
		otherPayLayout = (LinearLayout)findViewById(R.id.payhome_otherpay);
		selectOtherPayLayout=(RelativeLayout)findViewById(R.id.selectotherpay);
		lastTimeText=(TextView)findViewById(R.id.payhomelasttime);
		lastTimeText2=(TextView)findViewById(R.id.payhomelasttime2);
		quickPayText=(TextView)findViewById(R.id.quicktext);
		payNowButton=(TextView)findViewById(R.id.paynow);
		warningText=(TextView)findViewById(R.id.paymywarning);
		couponText=(TextView)findViewById(R.id.payhome_coupon);
		
		bankCouponTitle=(TextView)findViewById(R.id.bankcoupontitle);
		bankCouponMoney=(TextView)findViewById(R.id.bankcouponmoney);
		bankCardInfo=(TextView)findViewById(R.id.bankcardinfo);
		scrollView=(ScrollView)findViewById(R.id.payhomescrollview);
		bankIcon=(ImageView)findViewById(R.id.payhomebankicon);
		bottomMoney=(TextView)findViewById(R.id.bottommoney);
		
		alipayLayout.setOnClickListener(this);
		addCardLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		unionPayLayout.setOnClickListener(this);
		selectOtherPayLayout.setOnClickListener(this);
		payNowButton.setOnClickListener(this);
		
		otherPayLayout.setVisibility(View.GONE);
		
		// Runs last, so the S030 request starts only after every view field is bound.
		requestPayHome();
	}
	
	@Override
	public void onProgress(int position, int flag) {
		if (flag==BankCardSelectDialog.TYPE_FIRST){
			selectedCard=bankCardList.get(position);
			bankCardInfo.setText(selectedCard.getCardName() + " " + selectedCard.getCardNo());
			bankIcon.setImageResource(BankCards.getBankIcon(selectedCard.getBindChannel()));
			// Needs payHome loaded. Each non-matching activity writes the plain settle amount; the
			// first whose channel equals the card's writes its discounted amount and breaks. For
			// channels [A, B] and a card on B, the texts show the plain price and then B's price.
			// With no activities, the prices stay as they were.
			for(CardAboutInfo info:payHome.getActivities()){
				if(TextUtils.equals(info.getChannel(), selectedCard.getBindChannel())){//优惠计算后的价格
					bankCouponTitle.setText(info.getTitle()+":");
					setDiscountText(info.getDiscount(), bankCouponMoney);
					setMoneyText(info.getSettleAmt(), totalPrice);
					setMoneyText(info.getSettleAmt(), actualPay);
					setBottomMoneyText(info.getSettleAmt(), bottomMoney);
					discountApplied=false;
				}else{//原价
					setMoneyText(payHome.getSettleAmt(), totalPrice);
					setMoneyText(payHome.getSettleAmt(), actualPay);
					setBottomMoneyText(payHome.getSettleAmt(), bottomMoney);
					discountApplied=true; 
				}
				if(!discountApplied){
					discountApplied=true;
					break;
				}else{
					discountApplied=true;
				}
			}
		}else if(flag ==BankCardSelectDialog.TYPE_SECOND){
			
		}else if(flag==BankCardSelectDialog.TYPE_THIRD){
			// Ignored until payHome has loaded, since both web screens need it.
			if(payHome!=null){
				Intent intent=new Intent();
				if (TextUtils.equals("0", otherPayChannels.get(position).getBindChannel())){
					intent.setClass(this, AliPayWebActivity.class);
				}else{
					intent.setClass(this, UnionPayWebActivity.class);
				}
				intent.putExtra("payHome", payHome)
				.putExtra("hid", hid)
				.putExtra("produceType", produceType);
				startActivity(intent);
			}
		}
	}
	@Override
	public void onPayResponse(Object responseInfo, String requestUrl) {
		super.onPayResponse(responseInfo, requestUrl);
		if (!queryPending) {
			try {
				// Blocks the calling thread for the whole pause.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			requestPayStatus(orderNo, payType);
		} else {
			queryPending = false;
			if (countDownTask != null) {
				countDownTask.cancel();
				countDownTask = null;
			}
			payResult = JSON.parseObject((String) responseInfo, PayResult.class);
			payResult.setOrderNo(orderNo);
			// Copies the amount as displayed, including the leading ¥, into the result.
			payResult.setPay_actual(actualPay.getText().toString());
			// Opens the result screen at most once, and never after a server error.
			if (!payFinished&&!payFailed) {
				startActivity(new Intent(this, PayResultActivity.class).putExtra("payResult",payResult));
				payFinished=true;
			}
			loadingDialog.dismiss();
		}
	}
	@Override
	public void onRequestError(String error) {
		// A failed S030 load goes to uiHandler as arg1 = 1 with a network message and the order
		// number. Every other failure sends what = 1, a different Message field, and cancels any
		// running payTask.
		if (error.contains("030.do")) {
			Message msg = Message.obtain();
			msg.arg1 = 1;
			Bundle bundle = new Bundle();
			bundle.putString("msg", "请检查网络");
			bundle.putString("orderNo", orderNo);
			msg.setData(bundle);
			uiHandler.sendMessage(msg);
		} else {
			super.onRequestError(error);
			uiHandler.sendEmptyMessage(1);
			if(payTask!=null){
				// Raised before the cancel, so the next reply is taken as the final result.
				queryPending=true;
				payTask.cancel(true);
			}
		}
		if(loadingDialog!=null)
			loadingDialog.dismiss();
	}
	
	
	@Override
	public void onServerError(String error, String requestUrl) {
		// S030 failures are forwarded like in onRequestError, but with the server's own text.
		if (requestUrl.contains("030.do")) {
			Message msg = Message.obtain();
			msg.arg1 = 1;
			Bundle bundle = new Bundle();
			bundle.putString("msg", error);
			bundle.putString("orderNo", orderNo);
			msg.setData(bundle);
			uiHandler.sendMessage(msg);
		}else{
			// Only the first failure is reported to the base class and toasted. It also sets
			// queryPending, which routes a later reply into the result branch.
			if(!payFinished){
				super.onServerError(error, requestUrl);
				// Called on the request's worker thread, which cannot show a toast.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(PayHomeActivity.this, error, Toast.LENGTH_SHORT).show();
					}
				});
				payFinished=true;
				queryPending=true;
			}
			if(payTask!=null){
				payTask.cancel(true);
			}
			// Set on every non-S030 failure, even repeated ones.
			payFailed=true;
		}
	
	}
	
	
	//判断手机是否安装微信
		public boolean isWeChatInstalled() {
			// Compares the package name of every installed package with the WeChat package; the
			// first match returns true.
			List<PackageInfo> packages=getPackageManager().getInstalledPackages(0);
			for(PackageInfo packageInfo:packages){
				if(TextUtils.equals("com.tencent.mm", packageInfo.packageName)){
					return true;
				}
			}
			return false;
		}
	
	@Override
	public void onClickEvent(View arg0) {
		int id = arg0.getId();
		if (id == R.id.payaddcard){
			// A null, missing or empty card number counts as no card and opens the new-card
			// screen.
			if(selectedCard==null||selectedCard.getCardNo() == null || TextUtils.equals("", selectedCard.getCardNo())){//新卡
				Intent intent=new Intent(this,PayAddBankCardActivity.class);
				intent
				.putExtra("orderNo", orderNo)
				.putExtra("hid", hid)
				.putExtra("produceType", produceType);
				startActivity(intent);
			}else{//老卡
				// Reuses the fetched list only when it is non-empty and flagged as loaded;
				// otherwise the list is fetched from S039.
				if(!bankCardList.isEmpty()&&hasBankCardList){
					BankCardSelectDialog dialog=new BankCardSelectDialog(this,this,bankCardList,selectedCard,BankCardSelectDialog.TYPE_FIRST);
					dialog.show();
				}else{//从后台获取银行卡列表
					requestAddCard(orderNo);
				}
			}
		}
			
		else if (id == R.id.paytitleback) {
			// The same cancel-confirmation dialog as the back key, carrying the order number.
			ErrorWarningDialog warningDialog = new ErrorWarningDialog(this, "您的支付尚未完成，是否取消本次交易？", false, 1,orderNo);
			warningDialog.show();
		}

		else if (id == R.id.alipay) {
			if(payHome!=null){
				Intent intent =new Intent(this,AliPayWebActivity.class);
				intent.putExtra("payHome", payHome)
				.putExtra("hid", hid)
				.putExtra("produceType", produceType);
				startActivity(intent);	
			}
		}

		else if (id == R.id.unionpay) {
			if(payHome!=null){
				Intent intent =new Intent(this,UnionPayWebActivity.class);
				intent
				.putExtra("payHome", payHome)
				.putExtra("hid", hid)
				.putExtra("produceType", produceType);
				startActivity(intent);
			}
			
		}
		
		else if(id==R.id.wechatpay){
			// Mode 3 of the warning dialog offers an install; WeChat payment is requested only
			// once the package is found.
			if(!isWeChatInstalled()){
				ErrorWarningDialog dialog = new ErrorWarningDialog(this, "您尚未安装微信，是否现在下载安装？", false, 3,null);
				dialog.show();
			}else{
				requestWeChatPay(orderNo,hid,produceType);
			}
			
		}else if(id==R.id.selectotherpay){
			// The chosen entry comes back through onProgress with TYPE_THIRD.
			BankCardSelectDialog dialog=new BankCardSelectDialog(this, this,otherPayChannels,BankCardSelectDialog.TYPE_THIRD);
			dialog.show();
		}
			
		else if (id == R.id.paynow) {
			// pay_totalMoney is the displayed text, so it already carries the ¥ prefix, matching
			// the value onNewIntent builds.
			Intent intent = new Intent(this, PayVerificationActivity.class)
			.putExtra("bankCardList", (Serializable) bankCardList)
			.putExtra("select_bankCardInfo", selectedCard)
			.putExtra("orderNo", orderNo)
			.putExtra("pay_totalMoney", actualPay.getText().toString())
			.putExtra("hid", hid)
			.putExtra("produceType", produceType)
			.putExtra("isHasBankCardList", hasBankCardList)
			.putExtra("sendVerificationFlag", "1");
			startActivity(intent);
			overridePendingTransition(R.anim.payverification_bottom_in, R.anim.payverificatioin_bottom_out);
		}
	}
	
	/**
	 * Each request method creates a new task, so concurrent calls run independently. The URL is
	 * always the first execute argument.
	 */
	public void requestPayHome(){
		LoadPayHomeTask task=new LoadPayHomeTask(this);
		task.execute("https://pay.example/payment/S/S030.do");
	}
	
	public void requestWeChatPay(String orderNo,String hid,String produceType){
		WeChatPayTask task=new WeChatPayTask(this);
		task.execute("https://pay.example/payment/S/S038.do",orderNo,hid,produceType);
	}
	
	public void requestAddCard(String orderNo){
		LoadBankCardsTask task=new LoadBankCardsTask(this);
		// The URL ends in "?" and the order number travels as the second argument.
		task.execute("https://pay.example/payment/S/S039.do?", orderNo);
	}
	
	public void requestUnionPay(String cardNo,String bindChannel,String orderNo){
		CheckCardStateTask checkCardStateTask=new CheckCardStateTask(this);
		checkCardStateTask.execute("https://pay.example/payment/S/S031.do",cardNo,bindChannel,orderNo);
	}
	
	public void requestPayStatus(String orderNo, int payType) {
		// payType and orderNo go to the task constructor, and orderNo is also sent as a request
		// argument.
		QueryPayResultTask queryTask=new QueryPayResultTask(this,payType,orderNo);
		queryTask.execute("https://pay.example/payment/S/S034.do",orderNo);
	}
	
	/**
	 * Sized for two-decimal amounts. "12.50" becomes "¥12.50", with "¥" at 10sp, "12" at 15sp and
	 * ".50" at 10sp.
	 */
	public void setMoneyText(String price,TextView textView){
		SpannableString spannableString=new SpannableString("¥"+price);
		spannableString.setSpan(new AbsoluteSizeSpan(10,true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The 15sp span runs to length − 3, so a price shorter than three characters leaves it
		// with a negative width.
		spannableString.setSpan(new AbsoluteSizeSpan(15,true), 1, spannableString.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(10,true), spannableString.length()-3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);
	}
	
	/**
	 * Whole amounts get ".00" appended, so "5" shows as "-¥5.00", with "-¥" at 10sp, "5" at 15sp
	 * and ".00" at 10sp. Amounts that already have a dot are used as they are.
	 */
	public void setDiscountText(String price,TextView textView){
		SpannableString spannableString;		
		if (price.contains(".")){
			spannableString=new SpannableString("-"+"¥"+price);
		}else{
			spannableString=new SpannableString("-"+"¥"+price+".00");
		}
		spannableString.setSpan(new AbsoluteSizeSpan(10,true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(15,true), 2, spannableString.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(10,true), spannableString.length()-3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);
	}
	/**
	 * The same three-part split as setMoneyText, but at 16sp and 22sp for the bottom bar.
	 */
	public void setBottomMoneyText(String price,TextView textView){
		SpannableString spannableString=new SpannableString("¥"+price);
		spannableString.setSpan(new AbsoluteSizeSpan(16,true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(22,true), 1, spannableString.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(16,true), spannableString.length()-3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);
	}
	
	
	@Override
	public void onDone() {
		// Unlike the add-card click, this passes only the order number, not hid or produceType.
		Intent intent=new Intent(this,PayAddBankCardActivity.class).putExtra("orderNo", orderNo);
		startActivity(intent);
	}
	
	public void finishAll(){
		// Finishes each activity in the inherited activities collection.
		for(Activity activity: activities){
			activity.finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the order timer is cancelled here; the poll timer is stopped in onPayResponse.
		if(timer!=null){
			timer.cancel();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key, so the screen closes only through the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ErrorWarningDialog warningDialog = new ErrorWarningDialog(this, "您的支付尚未完成，是否取消本次交易？", false, 1,orderNo);
			warningDialog.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Receives each returning screen's outcome. The final check enables the pay button
		// whenever a card with a number is selected. Only the null-card return of
		// STATE_CARD_SELECTED skips that check.
		super.onNewIntent(intent);		
		if(intent!=null){
			payType=intent.getExtras().getInt("payType");
			try {
				threePayType=intent.getExtras().getInt("threePayType");
				// A WeChat return marks the payment as finished; the catch leaves threePayType at
				// -1.
				if(threePayType==STATE_WECHAT){
					payFinished=true;
				}
			} catch (Exception e) {
				threePayType=-1;
			}
			if (payType==STATE_UNION_CHANNEL){//跳转到PayVerificationActivity
				// Clears the loaded-list flag, so the verification screen does not reuse
				// bankCardList as fetched.
				hasBankCardList=false;
				selectedCard=(CardBindInfo) intent.getExtras().get("cardBindInfo");
				// Numbers longer than 10 characters show only the last four digits, so
				// "1234567890123456" appears as "(3456)". Shorter ones are shown whole.
				if (selectedCard.getCardNo().length()>10){
					String lastFourNum=selectedCard.getCardNo().substring(selectedCard.getCardNo().length()-4);
					bankCardInfo.setText(selectedCard.getCardName() +" ("+lastFourNum+")");
				}else{
					bankCardInfo.setText(selectedCard.getCardName() +" "+ selectedCard.getCardNo());
				}
				bankIcon.setImageResource(BankCards.getBankIcon(selectedCard.getBindChannel()));
				String pay_totalMoney= "¥" + payHome.getSettleAmt();
				// There is no break, so the last matching activity sets the amount, unlike the
				// first-match loops elsewhere.
				for(int i=0; i < payHome.getActivities().size(); i++){
					if (TextUtils.equals(selectedCard.getBindChannel(),payHome.getActivities().get(i).getChannel())){
						pay_totalMoney="¥" + payHome.getActivities().get(i).getSettleAmt();
					}
				}
				Intent intent2=new Intent(this, PayVerificationActivity.class)
				.putExtra("bankCardList", (Serializable) bankCardList)
				.putExtra("select_bankCardInfo", selectedCard)
				.putExtra("orderNo", orderNo)
				.putExtra("pay_totalMoney", pay_totalMoney)
				.putExtra("hid", hid)
				.putExtra("produceType", produceType)
				.putExtra("isHasBankCardList", hasBankCardList)
				.putExtra("sendVerificationFlag", "1");
				startActivity(intent2);
				overridePendingTransition(R.anim.payverification_bottom_in, R.anim.payverificatioin_bottom_out);	
			}
			else if (payType==STATE_ALIPAY_CHANNEL){//查询支付结果
				requestPayStatus(orderNo, payType);
			}
			else if (payType == STATE_CARD_SELECTED){//选中某张老卡
				if(intent!=null){
					selectedCard = (CardBindInfo)intent.getExtras().get("select_bankCardInfo");
					bankCardList = (List<CardBindInfo>)intent.getExtras().get("bankcardlist");
					hasBankCardList = (boolean) intent.getExtras().getBoolean("isHasBankCardList");
				}
				// A null card disables the button and returns before the prices and the final
				// enable check.
				if (selectedCard == null)
				{
					payNowButton.setEnabled(false);
					payNowButton.setBackgroundResource(R.drawable.btn_pay_shape);
					return;
				}else{
					payNowButton.setEnabled(true);
					payNowButton.setBackgroundResource(R.drawable.btn_pay_selector);
				}
				if (selectedCard.getCardNo().length()>10){
					String lastFourNum=selectedCard.getCardNo().substring(selectedCard.getCardNo().length()-4);
					bankCardInfo.setText(selectedCard.getCardName() +" ("+lastFourNum+")");
				}else{
					bankCardInfo.setText(selectedCard.getCardName() +" "+ selectedCard.getCardNo());
				}
				bankIcon.setImageResource(BankCards.getBankIcon(selectedCard.getBindChannel()));
				// Same first-match rule as the loop in onProgress.
				for(CardAboutInfo info:payHome.getActivities()){
					if(TextUtils.equals(info.getChannel(), selectedCard.getBindChannel())){//优惠计算后的价格
						bankCouponTitle.setText(info.getTitle()+":");
						setDiscountText(info.getDiscount(), bankCouponMoney);
						setMoneyText(info.getSettleAmt(), totalPrice);
						setMoneyText(info.getSettleAmt(), actualPay);
						setBottomMoneyText(info.getSettleAmt(), bottomMoney);
						discountApplied=false;
					}else{//原价
						setMoneyText(payHome.getSettleAmt(), totalPrice);
						setMoneyText(payHome.getSettleAmt(), actualPay);
						setBottomMoneyText(payHome.getSettleAmt(), bottomMoney);
						discountApplied=true;
					}
					if(!discountApplied){
						discountApplied=true;
						break;
					}else{
						discountApplied=true;
					}
				}
			}
			else if (payType == STATE_BIND_CARD){
				bindCard = (CardBindInfo)intent.getExtras().get("cardBindInfo");
				// Channel "2" checks the card state through S031 with the card's number and
				// channel. Any other channel requests binding through S041, which passes no card
				// data.
				if(TextUtils.equals(bindCard.getBindChannel(), "2")){
					requestUnionPay(bindCard.getCardNo(),bindCard.getBindChannel(),orderNo);	
				}else{
					requestBindCard();	
				}
			}
			else if (payType == STATE_NONE){
			}
			else if(payType==STATE_FINISH){
				finish();
			}
		}else{
			// With no intent, the status query still runs for the current payType.
			requestPayStatus(orderNo, payType);
		}

		// Only enables the button; it never disables it.
		if(selectedCard!=null&&selectedCard.getCardNo() != null && !TextUtils.equals("", selectedCard.getCardNo())){//已选择银行卡
			payNowButton.setEnabled(true);
			payNowButton.setBackgroundResource(R.drawable.btn_pay_selector);
		}
	}
	
	public void requestBindCard(){
		BindCardTask task=new BindCardTask(this);
		task.execute("https://pay.example/payment/S/S041.do");
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
