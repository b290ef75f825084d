/*
 * Fills TextViews with payment channel labels. The text comes either from the fmt_string resource
 * format or from a fixed Chinese label chosen by a numeric channel code.
 */
package com.rm.bus100.utils;

import android.content.Context;
import android.widget.TextView;

import com.rm.bus100.R;

public class PayChannelTextUtils {
    /**
     * 显示所选择的支付渠道
     *
     * @param context
     * @param discountPayChannelName 优惠的支付银行
     * @param currentPayChannelName 当前选择的支付渠道，如果没有，则直接显示优惠的支付银行名
     * @param textView textView
     */
    public static void setFormattedText(Context context, String discountPayChannelName, String currentPayChannelName, TextView textView) {
        // The current channel name is used whenever it is non-empty. Otherwise the discounted
        // channel name is formatted, even if it is empty too.
        textView.setText(
                StringUtils.isEmpty(currentPayChannelName)?
                        String.format(context.getString(R.string.fmt_string), discountPayChannelName) : String.format(context.getString(R.string.fmt_string), currentPayChannelName));
    }

    /**
     * 根据当前的支付渠道，设置显示 选择的是什么
     * @param payChannelName 支付渠道code
     * @param textView textView
     */
    public static void setPayChannelName(String payChannelName, TextView textView){
        // Codes 4 and 6 show the same label. Empty input clears the text, but an unrecognized code
        // leaves the TextView's existing text unchanged.
        if(StringUtils.isEmpty(payChannelName)) {
            textView.setText("");
        }else if(payChannelName.equals("1")){
            textView.setText("快捷支付 - 工行");
        }else if(payChannelName.equals("2")){
            textView.setText("快捷支付 - 银联");
        }else if(payChannelName.equals("3")){
            textView.setText("快捷支付 - 建行");
        }else if(payChannelName.equals("4")){
            textView.setText("微信支付");
        }else if(payChannelName.equals("5")){
            textView.setText("支付宝支付");
        }else if(payChannelName.equals("6")){
            textView.setText("微信支付");
        }else if(payChannelName.equals("7")) {
            textView.setText("快捷支付 - 盛京银行");
        }
    }
}
