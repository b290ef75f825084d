/*
 * Loads the payment home data for PayHomeActivity and fills its price, card, campaign, coupon,
 * countdown and order-detail views. doInBackground posts orderNo, hid and produceType through
 * HomeRequest. onPostExecute stores the PayHome in payHome and selectedCard, starts the order
 * timeout, and writes every amount to three views: totalPrice, actualPay and bottomMoney.
 * actualPay matters beyond display, because BindCardTask, CheckCardStateTask and
 * QueryPayResultTask read its text as the amount to pay. The discountApplied flag links the
 * campaign loop to its fallback and is cleared before the method moves on.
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

class LoadPayHomeTask extends BaseLoadTask<String>
{
    final PayHomeActivity activity;

    LoadPayHomeTask(PayHomeActivity activity)
    {
        super(activity);
        this.activity = activity;
    }

    /**
     * Only params[0] is read; the order fields come from the activity.
     */
    protected Object requestPayHome(String... params)
    {
        ApiRequest request = new HomeRequest();
        Map<String, String> args = new HashMap<String, String>();
        args.put("orderNo", activity.orderNo);
        args.put("hid", activity.hid);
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
                // orderTimeout is parsed with Long.valueOf as milliseconds, so a non-numeric value
                // throws NumberFormatException. Ticks arrive every 1000 ms, and start() returns
                // the timer itself, which is kept in timer.
                activity.timer = (OrderTimeoutTimer) new OrderTimeoutTimer(activity, Long.valueOf(activity.payHome.getOrderTimeout()), 1000).start();
            }
            activity.selectedCard = activity.payHome.getBinding();
            // Without campaigns, the settle amount goes to all three amount views and the bound
            // card alone decides whether paying is possible.
            if (activity.payHome.getActivities().isEmpty())// 判断服务端的活动是否为空
            {
                activity.setMoneyText(activity.payHome.getSettleAmt(), activity.totalPrice);
                activity.setMoneyText(activity.payHome.getSettleAmt(), activity.actualPay); // 应付款
                activity.setBottomMoneyText(activity.payHome.getSettleAmt(), activity.bottomMoney);
                if (activity.payHome.getBinding().getBindChannel() == null)
                {
                    activity.payNowButton.setEnabled(false);
                    activity.payNowButton.setBackgroundResource(R.drawable.btn_pay_shape);
                }
                else
                {
                    activity.bankCardInfo.setText(activity.payHome.getBinding().getCardName() + " "
                            + activity.payHome.getBinding().getCardNo());
                    activity.bankIcon.setImageResource(BankCards.getBankIcon(activity.payHome
                            .getBinding().getBindChannel()));
                }
            }
            else
            {
                // With no bound channel, paying is disabled but the loop below still runs. Since
                // TextUtils.equals treats two nulls as equal, only a campaign with a null channel
                // can match. No card info or icon is written in this branch.
                if (activity.payHome.getBinding().getBindChannel() == null)
                {
                    activity.payNowButton.setEnabled(false);
                    activity.payNowButton.setBackgroundResource(R.drawable.btn_pay_shape);
                    for (int i = 0; i < activity.payHome.getActivities().size(); i++)
                    {
                        if (TextUtils.equals(activity.payHome.getBinding().getBindChannel(),
                                activity.payHome.getActivities().get(i).getChannel()))
                        {
                            activity.bankCouponTitle.setText(activity.payHome.getActivities()
                                    .get(i).getTitle());
                            activity.setDiscountText(activity.payHome.getActivities().get(i)
                                    .getDiscount(), activity.bankCouponMoney); // 优惠金额
                            activity.setMoneyText(activity.payHome.getActivities().get(i)
                                    .getSettleAmt(), activity.totalPrice);
                            activity.setMoneyText(activity.payHome.getActivities().get(i)
                                    .getSettleAmt(), activity.actualPay); // 应付款
                            activity.setBottomMoneyText(activity.payHome.getActivities().get(i)
                                    .getSettleAmt(), activity.bottomMoney); // 底部总价
                            activity.discountApplied = true;
                        }
                    }
                    if (!activity.discountApplied)
                    {
                        activity.setMoneyText(activity.payHome.getSettleAmt(), activity.totalPrice);
                        activity.setMoneyText(activity.payHome.getSettleAmt(), activity.actualPay);
                        activity.setBottomMoneyText(activity.payHome.getSettleAmt(),
                                activity.bottomMoney);
                    }
                }
                else
                {
                    activity.bankCardInfo.setText(activity.payHome.getBinding().getCardName() + " "
                            + activity.payHome.getBinding().getCardNo());
                    activity.bankIcon.setImageResource(BankCards.getBankIcon(activity.payHome
                            .getBinding().getBindChannel()));
                    // Every matching campaign overwrites the title, the discount and the three
                    // amounts, so if two campaigns share the bound channel, the last one wins.
                    for (int i = 0; i < activity.payHome.getActivities().size(); i++)
                    {
                        if (TextUtils.equals(activity.payHome.getBinding().getBindChannel(),
                                activity.payHome.getActivities().get(i).getChannel()))
                        {
                            activity.bankCouponTitle.setText(activity.payHome.getActivities()
                                    .get(i).getTitle());
                            activity.setDiscountText(activity.payHome.getActivities().get(i)
                                    .getDiscount(), activity.bankCouponMoney); // 优惠金额
                            activity.setMoneyText(activity.payHome.getActivities().get(i)
                                    .getSettleAmt(), activity.totalPrice);
                            activity.setMoneyText(activity.payHome.getActivities().get(i)
                                    .getSettleAmt(), activity.actualPay); // 应付款
                            activity.setBottomMoneyText(activity.payHome.getActivities().get(i)
                                    .getSettleAmt(), activity.bottomMoney);
                            activity.discountApplied = true;
                        }
                    }
                    // No campaign matched the bound channel, so the undiscounted settle amount is
                    // shown.
                    if (!activity.discountApplied)
                    {
                        activity.setMoneyText(activity.payHome.getSettleAmt(), activity.totalPrice);
                        activity.setMoneyText(activity.payHome.getSettleAmt(), activity.actualPay); // 应付款
                        activity.setBottomMoneyText(activity.payHome.getSettleAmt(),
                                activity.bottomMoney);
                    }
                }
                // Cleared so the next load does not skip the fallback.
                activity.discountApplied = false;
            }
            String orderMoney = activity.payHome.getOrderAmt();// 总价
            // couponText is written only when a coupon amount exists; on null it keeps whatever it
            // showed before.
            if (activity.payHome.getCouponAmt() != null)
            {
                activity.setDiscountText(activity.payHome.getCouponAmt(), activity.couponText); // 优惠金额
            }
            if (activity.payHome.getBinding() != null)
            {
                // The bound card is appended on every run, so repeated loads leave duplicate
                // entries.
                activity.bankCardList.add(activity.payHome.getBinding());
            }

            // For orderMoney "99.50" the text is "¥99.50", length 6. Index 0 is 10sp, indices 1 to
            // 3 ("99") are 15sp, and indices 3 to 6 (".50") are 10sp. The split assumes two
            // decimal places.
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
            activity.totalMoney.setText(ss);
            // Each campaign title plus a space is appended to priceText, which then feeds the hint
            // text.
            for (int i = 0; i < activity.payHome.getActivities().size(); i++)
            {
                activity.priceText += activity.payHome.getActivities().get(i).getTitle()
                        + " ";
            }
            if (activity.payHome.getActivities().isEmpty()) // 是否显示底部的活动提示的判断
            {
                activity.warningText.setText("");
                activity.warningText.setVisibility(View.GONE);
            }
            else
            {
                activity.warningText.setText("温馨提示:" + activity.priceText);
            }
            activity.orderNumText.setText(activity.payHome.getOrderNo()); // 明细
            activity.startTimeText.setText(activity.payHome.getStartDesc() + "出发");
            activity.ticketInfoText.setText(activity.payHome.getDestination());
            activity.ticketCountText.setText(activity.payHome.getCount() + "张");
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
