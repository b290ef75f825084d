/*
 * Shows the outcome of a payment passed in as the "payResult" extra: a success or failure state,
 * bank name, time, order number and an amount with an enlarged integer part. Both detail buttons
 * and the title back arrow give the order number to the static PayResultData helper and then
 * finish every tracked activity. Hardware back only opens the order detail. initViews already
 * calls the helper for the ad, so it must be assigned before the screen starts.
 */
package com.garrefen.paysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bank.BankCards;
import com.garrefen.paysdk.bean.PayResult;
import com.garrefen.paysdk.listener.PayResultData;

public class PayResultActivity extends BaseActivity {
    public static PayResultData paySdkHelper;
    private PayResult payResult;
    private TextView totalAmountText;
    private TextView bankNameText;
    private TextView payTimeText;
    private TextView orderNoText;
    private TextView successDetailText;
    private TextView failDetailText;
    private LinearLayout successButtonLayout;
    private LinearLayout failButtonLayout;
    private TextView repayText;
    private TextView promptText;
    private RelativeLayout payWarningLayout;
    private ImageView adImageView;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_payresult2);

    }

    @Override
    public void initViews() {
        // Every later step reads payResult, so the "payResult" extra is required.
        payResult = (PayResult) getIntent().getExtras().get("payResult");
        payWarningLayout = (RelativeLayout) this.findViewById(R.id.paywarning);
        promptText = (TextView) this.findViewById(R.id.payresultprompt);
        totalAmountText = (TextView) this.findViewById(R.id.paytotalamt);
        bankNameText = (TextView) this.findViewById(R.id.payresultbankname);
        payTimeText = (TextView) this.findViewById(R.id.payresulttime);
        orderNoText = (TextView) this.findViewById(R.id.payresultorderno);
        successDetailText = (TextView) this.findViewById(R.id.checkorderdetail_success);
        failDetailText = (TextView) this.findViewById(R.id.checkorderdetail_fail);
        repayText = (TextView) this.findViewById(R.id.payresultrepay);
        successButtonLayout = (LinearLayout) this.findViewById(R.id.paysuccess_btn);
        failButtonLayout = (LinearLayout) this.findViewById(R.id.payfail_btn);
        adImageView = (ImageView) this.findViewById(R.id._ivpayresultad);
        //添加监听事件
        findViewById(R.id.paytitleback).setOnClickListener(this);
        repayText.setOnClickListener(this);
        successDetailText.setOnClickListener(this);
        failDetailText.setOnClickListener(this);

        payWarningLayout.setVisibility(View.GONE);

        // getCode() must parse as an int. "0" selects success and any other number selects
        // failure; non-numeric text throws NumberFormatException.
        if (Integer.parseInt(payResult.getCode()) == 0) {
            promptText.setText("支付成功!");
            // setCompoundDrawables needs the bounds to be set already, so they are taken from the
            // drawable's minimum size.
            Drawable promptdrawable = getResources().getDrawable(
                    R.drawable.pay_success);
            promptdrawable.setBounds(0, 0, promptdrawable.getMinimumWidth(),
                    promptdrawable.getMinimumHeight());
            promptText.setCompoundDrawables(promptdrawable, null, null, null);
            promptText.setTextColor(Color.parseColor("#009E1D"));
            successButtonLayout.setVisibility(View.VISIBLE);
            failButtonLayout.setVisibility(View.GONE);
        } else {

            successButtonLayout.setVisibility(View.GONE);
            failButtonLayout.setVisibility(View.VISIBLE);
        }
        //显示银行名称
        bankNameText.setText(BankCards
                .getBankName(payResult.getPayType()));
        //显示支付时间
        String time = payResult.getPayTime();
        // The text "null" is treated like a missing time and leaves the field blank.
        if (time != null && !time.equals("null"))
            payTimeText.setText(payResult.getPayTime());
        else
            payTimeText.setText("");

        //显示订单号
        orderNoText.setText(payResult.getOrderNo());

        String amount;
        // "¥" is added only when the text has none. The spans below assume the sign then sits at
        // index 0.
        if (payResult.getPay_actual().contains("¥")) {
            amount = payResult.getPay_actual();
        } else {
            amount = "¥" + payResult.getPay_actual();
        }
        SpannableString str = new SpannableString(amount);

        // Splits the text into sign, integer part and last three characters. "100.00" becomes
        // "¥100.00" (length 7): 0–1 is 12dp, 1–4 is 26dp and 4–7 is 12dp. With fewer than four
        // characters the middle span ends before it starts, and setSpan throws.
        str.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new AbsoluteSizeSpan(26, true), 1, str.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //控制小数部分字体大小
        str.setSpan(new AbsoluteSizeSpan(12, true), str.length() - 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        totalAmountText.setText(str);
        paySdkHelper.showAd(PayResultActivity.this, adImageView);
    }


    /**
     * Finishes each activity in the inherited activities collection.
     */
    public void finishAll() {
        for (Activity act : activities) {
            act.finish();
        }
    }

    @Override
    public void onClickEvent(View v) {
        // The success button, the failure button and the title back arrow all take the same path:
        // open order detail, then finishAll.
        if (v.getId() == R.id.checkorderdetail_success) {//跳转到订单页面
            paySdkHelper.openOrderDetail(PayResultActivity.this, payResult.getOrderNo());
            finishAll();
        } else if (v.getId() == R.id.checkorderdetail_fail) {
            paySdkHelper.openOrderDetail(PayResultActivity.this, payResult.getOrderNo());
            finishAll();
        } else if (v.getId() == R.id.payresultrepay) {
            // This screen is not finished, so it stays beneath the new PayHomeActivity.
            startActivity(new Intent(this, PayHomeActivity.class).putExtra("payType", 4));
        } else if (v.getId() == R.id.paytitleback) {
            paySdkHelper.openOrderDetail(PayResultActivity.this, payResult.getOrderNo());
            finishAll();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the click paths, finishAll is not called. The key still goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//物理返回键
            paySdkHelper.openOrderDetail(PayResultActivity.this, payResult.getOrderNo());
        }
        return super.onKeyDown(keyCode, event);
    }

}
