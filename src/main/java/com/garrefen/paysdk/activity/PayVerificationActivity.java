/*
 * Collects a six-digit SMS code for a card payment and drives the payment requests. initViews
 * reads the order, amount and selected card from the intent extras, fills the screen, and requests
 * an SMS code at once. Keypad callbacks build inputCode, and the sixth digit submits it through
 * PaymentTask. Responses and errors for the result-query URL are handled here, while other URLs
 * fall through to BaseActivity. Closing or pressing back reopens PayHomeActivity with the current
 * card selection.
 */
package com.garrefen.paysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bean.CardBindInfo;
import com.garrefen.paysdk.bean.PayResult;
import com.garrefen.paysdk.bean.PayVerifacation;
import com.garrefen.paysdk.bank.BankCards;
import com.garrefen.paysdk.listener.PayCallback;
import com.garrefen.paysdk.listener.ProgressListener;
import com.garrefen.paysdk.view.KeyBoardView;
import com.garrefen.paysdk.view.dialog.BankCardSelectDialog;
import com.garrefen.paysdk.view.dialog.ConfirmDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：  输入手机验证码界面
 */

public class PayVerificationActivity extends BaseActivity
        implements PayCallback,
        ProgressListener {
    public static final String STATE_ON = "1";
    public static final String STATE_OFF = "0";

    private TextView totalAmountText;
    TextView bankNameText;
    TextView getCodeButton;
    private TextView phoneHintText;
    private KeyBoardView keyBoard;
    private TextView closeButton;
    private ImageView bankIconView;
    private TextView pinDigit1;
    private TextView pinDigit2;
    private TextView pinDigit3;
    private TextView pinDigit4;
    private TextView pinDigit5;
    private TextView pinDigit6;
    LinearLayout selectCardLayout;
    private LinearLayout codeLayout;
    public String payTag;
    String hid;
    String produceType;

    String payAmount;
    String orderNo;
    List<TextView> pinDigitViews;
    List<CardBindInfo> bankCardList;
    CardBindInfo selectedCard;
    private AsyncTask verifyTask;
    String inputCode = "";

    boolean hasBankCardList = false;
    PayResult payResult;
    /**
     * The activity posts to this handler with what 0 from onServerError and what 1 from
     * onRequestError.
     */
    private Handler handler = new PayVerificationHandler(this);
    PayQueryTimer timer;
    ResendCodeTimer pollTask;

    @Override
    public void onProgress(int selectIndex, int allCount) {
        selectedCard = bankCardList.get(selectIndex);
        bankNameText.setText(selectedCard.getCardName()
                + " " + selectedCard.getCardNo());
        phoneHintText.setText("请输入短信验证码"
                + "(手机尾号" + selectedCard.getPhone().substring(selectedCard.getPhone().length() - 4) + ")");
        bankIconView.setImageResource(BankCards.getBankIcon(selectedCard.getBindChannel()));
    }

    /**
     * While true, each result-query response starts another query for orderNo instead of being
     * parsed. onRequestError sets it back to true.
     */
    boolean needsQuery = true;

    @Override
    public void onPayResponse(Object obj, String url) {
        if (!url.contains("payment/S/S034")) {
            super.onPayResponse(obj, url);
            return;
        }
        if (needsQuery) {
            queryPayResult(orderNo);
            return;
        }
        needsQuery = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (null != verifyTask) {
            verifyTask.cancel(true);
        }
        // The parsed result takes this screen's order number and amount, overwriting any the
        // response carried, before PayResultActivity receives it as the "payResult" extra.
        payResult = JSON.parseObject((String) obj, PayResult.class);
        payResult.setOrderNo(orderNo);
        payResult.setPay_actual(payAmount);

        startActivity(new Intent(this, PayResultActivity.class).putExtra("payResult", payResult));

        // Assumes loadingDialog already exists; a null dialog throws here.
        loadingDialog.dismiss();
    }

    @Override
    public void onRequestError(String url) {
        // Unlike onPayResponse, execution continues after the BaseActivity call, so the query task
        // is cancelled and what 1 is posted for every URL.
        if (!url.contains("payment/S/S034")) {
            super.onRequestError(url);
        }
        if (null != verifyTask) {
            verifyTask.cancel(true);
        }
        needsQuery = true;
        handler.sendEmptyMessage(1);
    }

    boolean codeRequested = false;


    /**
     * Adds no currency sign, so the first character gets the small span. For "¥58.00", "¥" and
     * ".00" are 15dp and "58" is 24dp. Text shorter than four characters makes the middle span end
     * before it starts, and setSpan throws.
     */
    public void setAmountText(String amountText, TextView textView) {
        String amount;

        amount = amountText;

        SpannableString str = new SpannableString(amount);

        str.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new AbsoluteSizeSpan(24, true), 1, str.length() - 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 控制小数部分字体大小
        str.setSpan(new AbsoluteSizeSpan(15, true), str.length() - 3, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(str);
    }

    @Override
    public void onServerError(String result, String url) {
        // Messages containing "交易失败" are passed nowhere. A missing-agreement message posts what 0
        // for any URL. Other messages reach BaseActivity only for non-query URLs.
        if (!result.contains("交易失败")) {
            if (result.contains("未签订相关协议")) {
                handler.sendEmptyMessage(0);
            } else if (!url.contains("payment/S/S034")) {
                super.onServerError(result, url);
            }
        }

        // The pending query is cancelled after every server error, whether forwarded or not.
        if (null != verifyTask) {
            verifyTask.cancel(true);
        }

    }

    @Override
    public void initViews() {
        hasBankCardList = getIntent().getExtras().getBoolean("isHasBankCardList");
        hid = getIntent().getExtras().getString("hid");
        produceType = getIntent().getExtras().getString("produceType");
        payAmount = getIntent().getExtras().getString("pay_totalMoney");
        // bankCardList may be null when no list was passed. The card-select click below
        // checks for that.
        bankCardList = (List<CardBindInfo>) getIntent().getExtras().get("bankCardList");
        // "select_bankCardInfo" is required: its channel, card number and phone are read just
        // below.
        selectedCard = (CardBindInfo) getIntent().getExtras().get("select_bankCardInfo");
        orderNo = getIntent().getExtras().getString("orderNo");

        keyBoard = (KeyBoardView) findViewById(R.id.paykeyBoardView);
        closeButton = (TextView) findViewById(R.id.btn_closepay);
        phoneHintText = (TextView) findViewById(R.id.payverifactionphoneno);
        totalAmountText = (TextView) findViewById(R.id.payverficationtotal);
        bankNameText = (TextView) findViewById(R.id.payverificationbankname);
        getCodeButton = (TextView) findViewById(R.id.getverification);

        bankIconView = (ImageView) findViewById(R.id.payverificationicon);
        bankIconView.setImageResource(BankCards.getBankIcon(selectedCard.getBindChannel()));

        setAmountText(payAmount, totalAmountText);
        // A number longer than ten characters shows only its last four in parentheses after the
        // card name. Shorter values are shown whole.
        if (selectedCard.getCardNo().length() > 10) {
            bankNameText.setText(selectedCard.getCardName() + " (" +
                    selectedCard.getCardNo().substring(selectedCard.getCardNo().length() - 4) + ")");
        } else
            bankNameText.setText(selectedCard.getCardName() + " "
                    + selectedCard.getCardNo());
        // The phone must hold at least four characters, or substring throws.
        String phoneNo = selectedCard.getPhone().substring(selectedCard.getPhone().length() - 4);
        phoneHintText.setText("请输入短信验证码" + "(手机尾号" + phoneNo + ")");
        keyBoard.setOnKeyBoardClickListener(PayVerificationActivity.this);
        getCodeButton.setOnClickListener(this);
        pinDigitViews = new ArrayList<TextView>();
        pinDigit1 = (TextView) findViewById(R.id.v1);
        pinDigit2 = (TextView) findViewById(R.id.v2);
        pinDigit3 = (TextView) findViewById(R.id.v3);
        pinDigit4 = (TextView) findViewById(R.id.v4);
        pinDigit5 = (TextView) findViewById(R.id.v5);
        pinDigit6 = (TextView) findViewById(R.id.v6);

        pinDigitViews.add(pinDigit1);
        pinDigitViews.add(pinDigit2);
        pinDigitViews.add(pinDigit3);
        pinDigitViews.add(pinDigit4);
        pinDigitViews.add(pinDigit5);
        pinDigitViews.add(pinDigit6);
        codeLayout = (LinearLayout) findViewById(R.id.vcodelayout);
        codeLayout.setOnClickListener(this);
        selectCardLayout = (LinearLayout) findViewById(R.id.vcodeselectcard);
        selectCardLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // A code is requested as soon as the screen opens. The get-code button repeats the same
        // request.
        requestSmsCode();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_payverification);

    }

    PayVerifacation verification;

    /**
     * @param number 数字标号
     */
    @Override
    public void onResult(String number) {
        // Digits beyond six are dropped and do not submit the code again.
        if (inputCode.length() != 6) {
            // The slot filled is the new length minus one, so the nth digit lights the nth view.
            inputCode += number;
            pinDigitViews.get(inputCode.length() - 1).setText("●");
        } else {
            return;
        }
        if (inputCode.length() == 6) {
            // Submitting needs either a verification object or codeRequested. With neither, a
            // prompt asks for a code first and the six digits stay entered.
            if (verification == null && !codeRequested) {
                new ConfirmDialog(PayVerificationActivity.this, "请先获取验证码", true, null,
                        new PayVerificationSkipCallback(this)).show();
            } else {
                submitVerifyCode();
            }
        }
    }

    public void sendVerifyCode(String url) {
        // Passes the S039 address and the given string to BankCardListTask. The only caller here
        // supplies orderNo.
        new BankCardListTask(this).execute("https://gateway.example/payment/S/S039.do?", url);
    }

    public void queryPayResult(String argUrl) {
        // The task is kept in verifyTask so that later responses and errors can cancel it.
        verifyTask = new PayResultTask(this, argUrl)
                .execute("https://gateway.example/payment/S/S034.do", argUrl);
    }

    @Override
    public void onDelete() {

        // On empty input nothing happens. Otherwise the last filled slot is cleared and one
        // character is dropped.
        if (inputCode.length() != 0) {
            pinDigitViews.get(inputCode.length() - 1).setText("");
            inputCode = inputCode.substring(0, inputCode.length() - 1);
        }

    }

    @Override
    public void onFinish() {
        // Resets the typed code and all six slots together.
        inputCode = "";
        for (TextView digit : pinDigitViews)
            digit.setText("");
    }

    @Override
    public void onDone() {
        startActivity(new Intent(this, PayAddBankCardActivity.class).putExtra("orderNo", orderNo));
    }

    public void requestSmsCode() {
        new SendSmsCodeTask(this).execute("https://gateway.example/payment/S/S037.do");
    }

    public void submitVerifyCode() {
        new PaymentTask(this).execute("https://gateway.example/payment/S/S040.do");
    }

    public void finishAll() {
        for (Activity act : activities) {
            act.finish();
        }
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.vcodelayout) {
            keyBoard.show();
        } else if (v.getId() == R.id.vcodeselectcard) {
            // The picker opens only when a non-empty list was passed and the isHasBankCardList
            // flag was set. Otherwise sendVerifyCode runs with orderNo.
            if (bankCardList != null && !bankCardList.isEmpty() && hasBankCardList) {
                new BankCardSelectDialog(PayVerificationActivity.this, this,
                        bankCardList, selectedCard, BankCardSelectDialog.TYPE_FIRST).show();
            } else {
                sendVerifyCode(orderNo);
            }
        } else if (v.getId() == R.id.btn_closepay) {
            // Goes back with payType 2, passing the current card, the list and the flag so the
            // selection carries over. The hardware back key does the same.
            startActivity(new Intent(this, PayHomeActivity.class)
                    .putExtra("select_bankCardInfo", selectedCard)
                    .putExtra("bankcardlist", (Serializable) bankCardList)
                    .putExtra("isHasBankCardList", hasBankCardList).putExtra("payType", 2));
            overridePendingTransition(
                    R.anim.payverification_bottom_in,
                    R.anim.payverificatioin_bottom_out);
        } else if (v.getId() == R.id.getverification) {
            requestSmsCode();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, PayHomeActivity.class)
                    .putExtra("select_bankCardInfo", selectedCard)
                    .putExtra("bankcardlist", (Serializable) bankCardList)
                    .putExtra("isHasBankCardList", hasBankCardList).putExtra("payType", 2));
            overridePendingTransition(
                    R.anim.payverification_bottom_in,
                    R.anim.payverificatioin_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
