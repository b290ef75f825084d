/*
 * Collects the remaining details for binding a bank card (expiry, CVV2 and phone for card type
 * "0", phone alone for type "1") and submits them. Card data arrives through the launching Intent.
 * A custom keypad types into whichever of the CVV2 or phone fields has focus, since the soft
 * keyboard is suppressed for them. Every text change re-checks field lengths to enable the commit
 * button. On commit, the pay channel and card state choose between running a bind task and opening
 * an authorization page with a query string built from the inputs.
 */
package com.garrefen.paysdk.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bank.BankCards;
import com.garrefen.paysdk.bean.CCBAuthorization;
import com.garrefen.paysdk.bean.CardBindInfo;
import com.garrefen.paysdk.bean.JudgeBankCardInfo;
import com.garrefen.paysdk.listener.MessageListener;
import com.garrefen.paysdk.listener.PayCallback;
import com.garrefen.paysdk.view.KeyBoardView;
import com.garrefen.paysdk.view.dialog.EffectiveTimeDialog;
import com.garrefen.paysdk.view.dialog.ErrorWarningDialog;
import com.garrefen.paysdk.view.dialog.PromptDialog;
import com.garrefen.paysdk.view.formatter.MobileNumberWatcher;

import java.lang.reflect.Method;

/**
 * The activity is its own text watcher, touch listener and keypad listener, so one set of
 * callbacks serves every field.
 */
public class PayAddBankCardContentActivity extends BaseActivity implements
		TextWatcher, View.OnTouchListener, MessageListener, PayCallback {
	private TextView titleText;
	private EditText cardNoInput;
	EditText effectiveInput, cvv2Input, phoneInput;
	private RelativeLayout effectiveLayout, cvv2Layout;
	private ImageView effectivePromptIcon, cvv2PromptIcon;
	private ImageView cardIconView;
	private KeyBoardView keyBoardView;
	private TextView commitButton, cardNameText;
	/**
	 * Filled from the Intent extras in initViews and read again when the commit button builds the
	 * request.
	 */
	String hid;
	String produceType;
	String cardType;
	String cardNo;
	String orderNo;
	private boolean submitted = false;
	JudgeBankCardInfo judgeCardInfo;
	/**
	 * Built in initViews and passed to AuthorizationActivity; its phone is refreshed on each
	 * commit.
	 */
	CardBindInfo cardBindInfo;
	CardBindInfo cardBindInfoParent;
	private LinearLayout creditLayout;

	private String authUrl = "";

	private CCBAuthorization authorization;

	/**
	 * Runs when the CVV2 or phone field is touched; it calls show on the custom keypad so digits
	 * can be entered.
	 */
	private void hideKeyBoard() {
		keyBoardView.show();
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_payaddcardcontent);
	}

	/**
	 * 禁止EditText弹出软件盘，光标依然正常显示。
	 */
	public void disableSoftInput(EditText edittext) {
		// API level 10 and below lack setShowSoftInputOnFocus, so the input type is cleared
		// instead.
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			edittext.setInputType(InputType.TYPE_NULL);
		} else {
			try {
				// Looked up by reflection so the call resolves at run time; any exception is
				// caught and leaves the field unchanged.
				Method method = EditText.class.getMethod(
						"setShowSoftInputOnFocus", new Class[] { boolean.class });
				method.setAccessible(true);
				method.invoke(edittext, false);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Inserts at the cursor, e.g. cursor 2 in "12" with "3" gives "123".
	 */
	public void insertText(EditText editText, String str) {
		// 获取光标位置
		int index = editText.getSelectionStart();

		// 获取 Editable 对象
		Editable editable = editText.getText();

		// 插入字符
		editable.insert(index, str);
	}

	public void deleteText(EditText editText) {
		// 获取光标位置
		int index = editText.getSelectionStart();

		// 获取 Editable 对象
		Editable editable = editText.getText();

		// With the cursor at 0 there is no character before it, and index - 1 would be out of
		// range.
		if (index != 0)
			// 删除字符
			editable.delete(index - 1, index);
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void initViews() {
		// getExtras() must not be null, and cardNo is later used with replace on commit.
		hid = getIntent().getExtras().getString("hid");
		produceType = getIntent().getExtras().getString("produceType");
		cardType = getIntent().getExtras().getString("cardType");
		cardNo = getIntent().getExtras().getString("cardNo");
		orderNo = getIntent().getExtras().getString("orderNo");
		// Must be present, since its pay channel is read a few lines below.
		judgeCardInfo = (JudgeBankCardInfo) getIntent().getExtras().get(
				"cardinfobean");
		findViewById(R.id.paytitleback).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.paytitletext);
		titleText.setText(getResources().getString(R.string.addbankcard));
		cardNoInput = (EditText) findViewById(R.id.et_bankcardcontent);
		effectiveInput = (EditText) findViewById(R.id.et_effective);
		cvv2Input = (EditText) findViewById(R.id.addcontentcvv2);
		phoneInput = (EditText) findViewById(R.id.addcontentphoneno);
		// Only CVV2 and phone use the custom keypad; the expiry field opens a picker dialog on
		// click instead.
		disableSoftInput(cvv2Input);
		disableSoftInput(phoneInput);

		effectiveInput.setOnClickListener(this);
		effectivePromptIcon = (ImageView) findViewById(R.id.effectiveprompt);
		cvv2PromptIcon = (ImageView) findViewById(R.id.cvv2prompt);
		effectivePromptIcon.setOnClickListener(this);
		cvv2PromptIcon.setOnClickListener(this);
		effectiveLayout = (RelativeLayout) findViewById(R.id.effective_layout);
		cvv2Layout = (RelativeLayout) findViewById(R.id.cvv2_layout);
		creditLayout = (LinearLayout) findViewById(R.id.credit_layout);
		commitButton = (TextView) findViewById(R.id.addbankcardcommit);
		cardNameText = (TextView) findViewById(R.id.addcardname);
		cardIconView = (ImageView) findViewById(R.id.addcardicon);
		cardNoInput.setText(cardNo);
		keyBoardView = (KeyBoardView) findViewById(R.id.addcardcontentkeyboard);
		keyBoardView.setOnKeyBoardClickListener(this);
		cvv2Input.setOnTouchListener(this);
		phoneInput.setOnTouchListener(this);
		commitButton.setOnClickListener(this);
		// The keypad starts hidden and appears when a keypad field is touched.
		keyBoardView.hideImmediately();
		// The phone length checks count the formatted text, spaces included, because spaces are
		// stripped only when the URL is built.
		phoneInput.addTextChangedListener(new MobileNumberWatcher(phoneInput));
		cvv2Input.addTextChangedListener(this);
		phoneInput.addTextChangedListener(this);
		effectiveInput.addTextChangedListener(this);
		// Stays disabled until onTextChanged finds the required fields complete.
		commitButton.setEnabled(false);
		if (TextUtils.equals("1", cardType)) {
			creditLayout.setVisibility(View.GONE);
		}
		cardBindInfo = new CardBindInfo();
		cardBindInfo.setBindChannel(judgeCardInfo.getPayChannel());
		cardBindInfo.setCardNo(judgeCardInfo.getCardNo());
		cardBindInfo.setPhone(phoneInput.getText().toString().trim());
		cardBindInfo.setCardName(BankCards.getBankName(judgeCardInfo
				.getPayChannel()));
		// Type "1" is titled as a debit card (储蓄卡); everything else is titled as a credit card.
		if (TextUtils.equals("1", cardType)) {
			creditLayout.setVisibility(View.GONE);
			titleText.setText("添加储蓄卡");
			cardNameText.setText("储蓄卡");
			// Channel "2" shows a text label, while other channels show the bank icon looked up
			// from the channel.
			if (TextUtils.equals("2", judgeCardInfo.getPayChannel())) {
				cardNameText.setVisibility(View.VISIBLE);
			} else {
				cardIconView.setVisibility(View.VISIBLE);
				cardIconView.setImageResource(BankCards.getBankIcon(judgeCardInfo
						.getPayChannel()));
			}
		} else {
			titleText.setText("添加信用卡");
			cardNameText.setText("信用卡");
			if (TextUtils.equals("2", judgeCardInfo.getPayChannel())) {

				cardNameText.setVisibility(View.VISIBLE);
			} else {
				cardIconView.setVisibility(View.VISIBLE);
				cardIconView.setImageResource(BankCards.getBankIcon(judgeCardInfo
						.getPayChannel()));
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onMessage(String str) {
		// Setting the text fires the watcher on the expiry field, so the commit button state is
		// re-evaluated.
		effectiveInput.setText(str);
	}

	@Override
	public void onResult(String resultStr) {
		// Keypad digits go to the focused field; if neither field has focus, the key is ignored.
		if (cvv2Input.isFocused()) {
			insertText(cvv2Input, resultStr);
		} else if (phoneInput.isFocused()) {
			insertText(phoneInput, resultStr);
		}
	}

	@Override
	public void onDelete() {
		if (cvv2Input.isFocused()) {
			deleteText(cvv2Input);
		} else if (phoneInput.isFocused()) {
			deleteText(phoneInput);
		}
	}

	@Override
	public void onFinish() {
		// Clears the whole focused field, not one character.
		if (cvv2Input.isFocused()) {
			cvv2Input.setText("");
		} else if (phoneInput.isFocused()) {
			phoneInput.setText("");
		}
	}

	public void submitAuthorization() {
		new CardBindTask(this).execute(new String[] {
				"https://pay.ticketing.example/payment/S/S033.do" });
	}

	@Override
	public void onClickEvent(View view) {
		if (view.getId() == R.id.paytitleback) {
			// The same confirmation as the back key.
			new ErrorWarningDialog(this,
					"您的支付尚未完成，是否取消支付？", false,
					2, null).show();
		} else if (view.getId() == R.id.et_effective) {
			new EffectiveTimeDialog(this).show();
		} else if (view.getId() == R.id.effectiveprompt) {
			new PromptDialog(this, "信用卡有效期说明", "有效期如上图所示",
					R.drawable.bankcardeffective).show();
		} else if (view.getId() == R.id.cvv2prompt) {
			new PromptDialog(this, "cvv2说明", "信用卡背面最后三位数（如图所示）",
					R.drawable.bankcardcvv2).show();
		} else if (view.getId() == R.id.addbankcardcommit) {
			cardBindInfo.setPhone(phoneInput.getText().toString().trim());
			// For channel "2", card state "1" binds directly; any other state opens the
			// authorization page with the details in the query string.
			if (TextUtils.equals("2", judgeCardInfo.getPayChannel())) {
				if (TextUtils.equals("1", judgeCardInfo.getCardState())) {
					submitAuthorization();
				} else {
					authUrl = "https://pay.ticketing.example/payment/S/S033.do";
					authUrl += "?orderNo=" + orderNo + "&cardNo="
							+ cardNo.replace(" ", "") + "&cardType=" + cardType
							+ "&phone="
							+ phoneInput.getText().toString().replace(" ", "")
							+ "&payChannel=" + judgeCardInfo.getPayChannel()
							+ "&cardState=" + judgeCardInfo.getCardState();
					// The expiry must contain "/" and is reordered, e.g. "12/25" becomes validDate
					// "2512".
					if (TextUtils.equals("0", cardType)) {
						String[] expiringTime = effectiveInput.getText()
								.toString().split("/");
						authUrl += "&validDate=" + expiringTime[1]
								+ expiringTime[0] + "&cvv2="
								+ cvv2Input.getText().toString();

					}
					if(TextUtils.equals("1",cardType)){
						authUrl +=cvv2Input.getText().toString()+effectiveInput.getText().toString();
					}
					startActivity(new Intent(this,AuthorizationActivity.class)
							.putExtra("url", authUrl)
							.putExtra("cardBindInfo",cardBindInfo));
				}
			} else {
				// Any channel other than "2" runs the bind task whatever the auth state.
				if (TextUtils.equals("0", judgeCardInfo.getAuthState())) {
					submitAuthorization();
				} else {
					submitAuthorization();
				}

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity stays open until the dialog
		// decides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 弹出对话框,再次确认用户是否真的是取消支付
			new ErrorWarningDialog(this,
					"您的支付尚未完成，是否取消支付？", false,
					2, null).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Type "1" needs only a 13-character phone. Otherwise the expiry must be non-empty, the
		// CVV2 exactly 3 characters and the phone 13; e.g. a 2-character CVV2 keeps the button
		// grey and disabled.
		if (TextUtils.equals("1", cardType)) {
			if (phoneInput.getText().toString().length() != 13) {
				commitButton.setBackgroundResource(R.drawable.btn_grey_shape);
				commitButton.setEnabled(false);
			} else {
				commitButton.setBackgroundResource(R.drawable.btn_payresult_red_selector);
				commitButton.setEnabled(true);
			}
		} else {
			if (effectiveInput.getText().toString().length() == 0) {
				commitButton.setBackgroundResource(R.drawable.btn_grey_shape);
				commitButton.setEnabled(false);
			} else if (cvv2Input.getText().toString().length() != 3) {
				commitButton.setBackgroundResource(R.drawable.btn_grey_shape);
				commitButton.setEnabled(false);
			} else if (phoneInput.getText().toString().length() != 13) {
				commitButton.setBackgroundResource(R.drawable.btn_grey_shape);
				commitButton.setEnabled(false);
			} else {
				commitButton.setBackgroundResource(R.drawable.btn_payresult_red_selector);
				commitButton.setEnabled(true);
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent arg1) {
		// Returning false lets the EditText still handle the touch, so it takes focus and places
		// the cursor.
		if (view.getId() == R.id.addcontentcvv2) {
			hideKeyBoard();
			cvv2Input.setFocusable(true);
			// Moving the cursor to the end makes keypad input append rather than insert mid-text.
			cvv2Input.setSelection(cvv2Input.getText().length());
		} else if (view.getId() == R.id.addcontentphoneno) {
			hideKeyBoard();
			phoneInput.setFocusable(true);
		}
		return false;
	}

}
