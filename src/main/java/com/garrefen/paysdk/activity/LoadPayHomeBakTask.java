/*
 * Loads the payment home data for PayHomeActivity_bak and fills its screen: pay methods, order
 * countdown, bound card, campaign discounts, coupon, total price and order details. The background
 * step posts orderNo, hotelId (sent as "hid") and produceType through HomeRequest. onPostExecute
 * keeps the resulting PayHome in payHome and drives every view from it. The couponClicked flag is
 * shared between the campaign loop and its fallback, and it is reset before the block ends. The
 * loading dialog shown in onPreExecute is closed at the end of either branch.
 */
package com.garrefen.paysdk.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bank.BankCards;
import com.garrefen.paysdk.bean.PayHome;
import com.garrefen.paysdk.listener.ApiRequest;
import com.garrefen.paysdk.request.HomeRequest;
import com.garrefen.paysdk.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

class LoadPayHomeBakTask extends BaseLoadTask<String>
{
    final PayHomeActivity_bak activity;

    LoadPayHomeBakTask(PayHomeActivity_bak activity)
    {
        super(activity);
        this.activity = activity;
    }

    /**
     * Only params[0] is read; it becomes the request's first argument.
     */
    protected Object requestPayHome(String... params)
    {
        ApiRequest request = new HomeRequest();
        Map<String, String> args = new HashMap<String, String>();
        args.put("orderNo", activity.orderNo);
        args.put("hid", activity.hotelId);
        args.put("produceType", activity.produceType);
        return request.request(params[0], args, activity);
    }

    @Override
    protected Object doInBackground(String... params)
    {
        return requestPayHome(params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        // Everything below runs only for a non-null result. On null, this method only closes the
        // dialog shown in onPreExecute.
        if (result != null)
        {
            activity.payHome = (PayHome) result;
            activity.applyPayControl(activity.payHome.getPayControl()); // 设置支付方式
            if (activity.payHome.getOrderTimeout() != null)
            {
                // The timeout string is parsed with Long.valueOf, so a non-numeric value throws
                // NumberFormatException here. The timer is kept in countdownTimer.
                activity.countdownTimer = (OrderTimeoutTimer2) new OrderTimeoutTimer2(activity,
                        Long.valueOf(activity.payHome.getOrderTimeout()), 1000).start();
            }

            // selectedCard starts as the card the server reports as bound; the same object is
            // appended to bankCardList further down.
            activity.selectedCard = activity.payHome.getBinding();
            // With no campaigns, the plain settle amount is shown and the bound card alone decides
            // whether the pay button works.
            if (activity.payHome.getActivities().isEmpty())// 判断服务端的活动是否为空
            {
                activity.showSettleAmount(activity.payHome.getSettleAmt(), activity.actualMoneyView);
                activity.showTotalPrice(activity.payHome.getSettleAmt(), activity.bottomMoneyView);

                // A null bind channel disables and restyles the pay button. Otherwise the card
                // name and number are shown, with the bank icon looked up from BankCards by
                // channel.
                if (activity.payHome.getBinding().getBindChannel() == null)
                {
                    activity.payNowButton.setEnabled(false);
                    activity.payNowButton.setBackgroundResource(R.drawable.btn_pay_shape);
                }
                else
                {
                    activity.bankCardInfoView.setText(activity.payHome.getBinding().getCardName()
                            + " " + activity.payHome.getBinding().getCardNo());
                    activity.bankIconView.setImageResource(BankCards
                            .getBankIcon(activity.payHome.getBinding().getBindChannel()));
                }
            }
            else
            {
                // Without a bound channel the bank campaign row is hidden and paying is disabled,
                // but the loop still runs. Because TextUtils.equals treats two nulls as equal,
                // only a campaign whose channel is also null can match.
                if (activity.payHome.getBinding().getBindChannel() == null) // 如果没绑卡片，那么隐藏绑卡活动
                {
                    activity.bankCouponLayout.setVisibility(View.GONE);
                    activity.payNowButton.setEnabled(false);
                    activity.payNowButton.setBackgroundResource(R.drawable.btn_pay_shape);
                    // Each campaign whose channel equals the bound channel overwrites the title,
                    // the discount and both amounts, so if two campaigns match, the later one is
                    // what stays on screen.
                    for (int i = 0; i < activity.payHome.getActivities().size(); i++)
                    {
                        if (TextUtils.equals(activity.payHome.getBinding().getBindChannel(),
                                activity.payHome.getActivities().get(i).getChannel()))
                        {
                            activity.bankCouponTitle.setText(activity.payHome.getActivities()
                                    .get(i).getTitle());
                            activity.showDiscountPrice(activity.payHome.getActivities().get(i)
                                    .getDiscount(), activity.bankCouponMoney); // 优惠金额
                            activity.showSettleAmount(activity.payHome.getActivities().get(i)
                                    .getSettleAmt(), activity.actualMoneyView);
                            activity.showTotalPrice(activity.payHome.getActivities().get(i)
                                    .getSettleAmt(), activity.bottomMoneyView);
                            activity.couponClicked = true;
                        }
                    }
                    // No campaign matched, so both amount views fall back to the order's own
                    // settle amount.
                    if (!activity.couponClicked)
                    {
                        activity.showSettleAmount(activity.payHome.getSettleAmt(),
                                activity.actualMoneyView);
                        activity.showTotalPrice(activity.payHome.getSettleAmt(),
                                activity.bottomMoneyView);
                    }
                }
                else
                {
                    activity.bankCardInfoView.setText(activity.payHome.getBinding().getCardName()
                            + " " + activity.payHome.getBinding().getCardNo());
                    activity.bankIconView.setImageResource(BankCards
                            .getBankIcon(activity.payHome.getBinding().getBindChannel()));
                    for (int i = 0; i < activity.payHome.getActivities().size(); i++)
                    {
                        if (TextUtils.equals(activity.payHome.getBinding().getBindChannel(),
                                activity.payHome.getActivities().get(i).getChannel()))
                        {
                            activity.bankCouponTitle.setText(activity.payHome.getActivities()
                                    .get(i).getTitle());
                            activity.showDiscountPrice(activity.payHome.getActivities().get(i)
                                    .getDiscount(), activity.bankCouponMoney); // 优惠金额
                            activity.showSettleAmount(activity.payHome.getActivities().get(i)
                                    .getSettleAmt(), activity.actualMoneyView);
                            activity.showTotalPrice(activity.payHome.getActivities().get(i)
                                    .getSettleAmt(), activity.bottomMoneyView);
                            // This is the only place the bank campaign row is made visible, and it
                            // happens only when a campaign matched.
                            activity.bankCouponLayout.setVisibility(View.VISIBLE);
                            activity.couponClicked = true;
                        }
                    }
                    if (!activity.couponClicked)
                    {
                        activity.showSettleAmount(activity.payHome.getSettleAmt(),
                                activity.actualMoneyView);
                        activity.showTotalPrice(activity.payHome.getSettleAmt(),
                                activity.bottomMoneyView);
                    }
                }
                // Reset so the next load starts with no match recorded; the flag only carries
                // meaning inside this block.
                activity.couponClicked = false;
            }
            String orderMoney = activity.payHome.getOrderAmt();// 总价
            // A null coupon amount hides the whole coupon row; any non-null value shows the row
            // and its discount text.
            if (activity.payHome.getCouponAmt() == null)
            {
                activity.couponLayout.setVisibility(View.GONE);
            }
            else
            {
                activity.couponLayout.setVisibility(View.VISIBLE);
                activity.showDiscountPrice(activity.payHome.getCouponAmt(), activity.couponView); // 优惠金额
            }
            if (activity.payHome.getBinding() != null)
            {
                // The bound card is appended on every load, so running the task twice adds it
                // twice.
                activity.bankCardList.add(activity.payHome.getBinding());
            }

            // For orderMoney "128.00" the text is "¥128.00", length 7. Index 0 (the sign) gets
            // 10sp, indices 1 to 4 ("128") get 15sp, and the last three characters (".00") get
            // 10sp. The split relies on the amount ending in a point and two digits.
            SpannableString ss = new SpannableString("¥" + orderMoney);
            AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(10, true);
            ss.setSpan(ass1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(
                    new AbsoluteSizeSpan(15, true),
                    1,
                    ss.length() - 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 15为要设置的字体大小
            ss.setSpan(new AbsoluteSizeSpan(10, true), ss.length() - 3, ss.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.totalMoneyView.setText(ss);
            // Each title, followed by a space, is appended to whatever extraInfo already holds.
            for (int i = 0; i < activity.payHome.getActivities().size(); i++)
            {
                activity.extraInfo += activity.payHome.getActivities().get(i).getTitle()
                        + " ";
            }
            // With no campaigns the hint is emptied and hidden; otherwise it shows the fixed
            // prefix followed by the collected titles.
            if (activity.payHome.getActivities().isEmpty()) // 是否显示底部的活动提示的判断
            {
                activity.warningView.setText("");
                activity.warningView.setVisibility(View.GONE);
            }
            else
            {
                activity.warningView.setText("温馨提示:" + activity.extraInfo);
            }
            // Remaining detail rows; startDesc and count each get a fixed suffix appended.
            activity.orderNumView.setText(activity.payHome.getOrderNo()); // 明细
            activity.startTimeView.setText(activity.payHome.getStartDesc() + "出发");
            activity.ticketInfoView.setText(activity.payHome.getDestination());
            activity.ticketCountView.setText(activity.payHome.getCount() + "张");
            activity.loadingDialog.dismiss();
        }
        else
        {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        if (activity.loadingDialog == null)
        {
            activity.loadingDialog = new LoadingDialog(activity);
        }
        activity.loadingDialog.show();
    }
}
