/*
 * Collects a bank card number through an in-app KeyBoardView instead of the system keyboard and
 * submits it for checking. The screen is registered as the keyboard's listener and handles
 * onResult, onDelete and onFinish, which insert, erase or clear text at the cursor of the card
 * field. Both CardNumberWatcher and this class watch the field. onTextChanged enables the next
 * button once the text reaches 19 characters. The next button strips spaces and sends orderNo and
 * the card number to JudgeBankCardTask at the S031 endpoint.
 */
package com.garrefen.paysdk.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bean.JudgeBankCardInfo;
import com.garrefen.paysdk.listener.PayCallback;
import com.garrefen.paysdk.view.KeyBoardView;
import com.garrefen.paysdk.view.formatter.CardNumberWatcher;

import java.lang.reflect.Method;

/**
 * 添加银行卡界面
 */
public class PayAddBankCardActivity extends BaseActivity implements TextWatcher, PayCallback {
	public static final String FLAG_ON = "1";
	public static final String FLAG_OFF = "0";
	public String pendingCardNo;
	private ImageView clearButton;
	private TextView nextButton;
	private TextView titleText;
	EditText cardNumberInput;
	JudgeBankCardInfo judgeInfo;
	String hid;
	String orderNo;
	String produceType;
	KeyBoardView keyBoard;
	private String cardNumberText = "";

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_payaddcard);
	}

	/**
	 * On API level 10 or lower the input type is set to TYPE_NULL. On newer levels
	 * setShowSoftInputOnFocus(false) is called by reflection, and any exception leaves the field
	 * unchanged.
	 */
	public void disableSoftInput(EditText editText) {
		int currentVersion = android.os.Build.VERSION.SDK_INT;
		if (currentVersion <= 10) editText.setInputType(InputType.TYPE_NULL);
		else {
			try {
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(editText, false);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void initViews() {
		hid = getIntent().getExtras().getString("hid");
		produceType = getIntent().getExtras().getString("produceType");
		orderNo = getIntent().getExtras().getString("orderNo");

		titleText = (TextView) findViewById(R.id.paytitletext);
		titleText.setText(getResources().getString(R.string.addbankcard));
		findViewById(R.id.paytitleback).setOnClickListener(this);
		nextButton = (TextView) findViewById(R.id.payaddcardnext);
		nextButton.setOnClickListener(this);
		cardNumberInput = (EditText) findViewById(R.id.et_addbankcard);
		clearButton = (ImageView) findViewById(R.id.addbankcardarrow);
		clearButton.setOnClickListener(this);
		cardNumberInput.addTextChangedListener(new CardNumberWatcher(cardNumberInput, clearButton));
		keyBoard = (KeyBoardView) findViewById(R.id.addbankcardkeyboardview);
		keyBoard.setOnKeyBoardClickListener(this);

		disableSoftInput(cardNumberInput);
		// The button stays disabled until onTextChanged counts at least 19 characters.
		nextButton.setEnabled(false);
		cardNumberInput.setOnTouchListener(new AddBankCardTouchListener(this));
		cardNumberInput.addTextChangedListener(this);
		keyBoard.hideImmediately();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@SuppressLint("NewApi")
	public void submitCard(String orderNo, String cardNo) {

		new JudgeBankCardTask(this).execute(new String[]{"https://pay.ticketing.example/payment/S/S031.do", orderNo, cardNo});
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * 清空输入
	 */
	@Override
	public void onFinish() {

		cardNumberInput.setText("");

	}

	@Override
	public void onResult(String cardNo) {
		// Text is inserted at the cursor rather than appended, so digits typed after the cursor is
		// moved land at that position.
		int index = cardNumberInput.getSelectionStart();

		Editable editable = cardNumberInput.getText();
		editable.insert(index, cardNo);

	}

	/**
	 * 删除事件
	 */
	@Override
	public void onDelete() {

		int index = cardNumberInput.getSelectionStart();
		Editable editable = cardNumberInput.getText();

		// With the cursor at index 0 there is nothing before it, so nothing is deleted; otherwise
		// the one character just before the cursor is removed.
		if (index != 0) {
			editable.delete(index - 1, index);
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.payaddcardnext) {
			// Spaces are removed before submitting, so 6222 0201 2345 6789 is sent as
			// 6222020123456789.
			submitCard(orderNo, cardNumberInput.getText().toString().trim().replace(" ", ""));
		} else if (v.getId() == R.id.paytitleback) {
			finish();
		} else if (v.getId() == R.id.addbankcardarrow) {
			cardNumberInput.setText("");
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// The count includes any spaces in the field. For example, 16 digits written as four
		// groups of four, with three spaces between them, make 19.
		if (cardNumberInput.getText().toString().length() >= 19) {
			nextButton.setBackgroundResource(R.drawable.btn_payresult_red_selector);
			nextButton.setEnabled(true);
		} else {
			nextButton.setBackgroundResource(R.drawable.btn_grey_shape);
			nextButton.setEnabled(false);
		}
	}

}
