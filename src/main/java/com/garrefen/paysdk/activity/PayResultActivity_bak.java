/*
 * Renders a finished payment from the PayResult extra on the activity_payresult layout: a green
 * success banner or the failure buttons, bank name, payment time, order number and a sized amount.
 * Leaving through either detail button or the title back arrow gives the order number to the
 * static PayResultData helper, then finishes each tracked activity. Hardware back only opens the
 * order detail before the default handling runs. Repay starts PayHomeActivity with payType 4 on
 * top of this screen.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bank.BankCards;
import com.garrefen.paysdk.bean.PayResult;
import com.garrefen.paysdk.listener.PayResultData;

public class PayResultActivity_bak extends BaseActivity {
    /**
     * Static and never assigned in this class. It must be set before any click or back key, or
     * those calls throw.
     */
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

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_payresult);

    }

    @Override
    public void initViews() {
        // Everything below reads payResult, so the "payResult" extra is required.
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

        //添加监听事件
        findViewById(R.id.paytitleback).setOnClickListener(this);
        repayText.setOnClickListener(this);
        successDetailText.setOnClickListener(this);
        failDetailText.setOnClickListener(this);

        payWarningLayout.setVisibility(View.GONE);

        // getCode() must parse as an int. 0 gives success, anything else gives failure, and text
        // that is not a number throws.
        if (Integer.parseInt(payResult.getCode()) == 0) {
            promptText.setText("支付成功");
            Drawable promptdrawable = getResources().getDrawable(
                    R.drawable.pay_success);
            // setCompoundDrawables draws only within bounds already set, so they come from the
            // drawable's minimum size.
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
        // A null time and the string "null" both blank the field.
        if (time != null && !time.equals("null"))
            payTimeText.setText(payResult.getPayTime());
        else
            payTimeText.setText("");

        //显示订单号
        orderNoText.setText(payResult.getOrderNo());

        String amount;
        // The sign is prefixed only when missing, so "8.50" becomes "¥8.50".
        if (payResult.getPay_actual().contains("¥")) {
            amount = payResult.getPay_actual();
        } else {
            amount = "¥" + payResult.getPay_actual();
        }
        SpannableString str = new SpannableString(amount);

        // The span ranges assume the sign comes first and two decimals come last. For "¥8.50"
        // (length 5), 0–1 is 12dp, "8" at 1–2 is 26dp, and ".50" at 2–5 is 12dp. With fewer than
        // four characters the middle end falls before its start, and setSpan throws.
        str.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new AbsoluteSizeSpan(26, true), 1, str.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //控制小数部分字体大小
        str.setSpan(new AbsoluteSizeSpan(12, true), str.length() - 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        totalAmountText.setText(str);
    }


    /**
     * Closes each activity held in the inherited activities collection.
     */
    public void finishAll() {
        for (Activity act : activities) {
            act.finish();
        }
    }

    @Override
    public void onClickEvent(View v) {
        // The two detail buttons and the title back arrow share one path: open order detail, then
        // close all tracked activities.
        if (v.getId() == R.id.checkorderdetail_success) {//跳转到订单页面
            paySdkHelper.openOrderDetail(PayResultActivity_bak.this, payResult.getOrderNo());
            finishAll();
        } else if (v.getId() == R.id.checkorderdetail_fail) {
            paySdkHelper.openOrderDetail(PayResultActivity_bak.this, payResult.getOrderNo());
            finishAll();
        } else if (v.getId() == R.id.payresultrepay) {
            // This screen is not finished, so it stays beneath PayHomeActivity.
            startActivity(new Intent(this, PayHomeActivity.class).putExtra("payType", 4));
        } else if (v.getId() == R.id.paytitleback) {
            paySdkHelper.openOrderDetail(PayResultActivity_bak.this, payResult.getOrderNo());
            finishAll();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the click paths, finishAll is not called here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//物理返回键
            paySdkHelper.openOrderDetail(PayResultActivity_bak.this, payResult.getOrderNo());
        }
        return super.onKeyDown(keyCode, event);
    }

}
