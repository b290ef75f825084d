package com.rm.bus100.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.TicketDetailAdapter;
import com.rm.bus100.callback.ConfirmCallback;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.Discount;
import com.rm.bus100.entity.UpMoreInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.MoneyUtils;
import com.rm.bus100.utils.PayChannelTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class for creating popup windows used in the ticket booking flow.
 * Contains methods to display discount details and order info popups.
 */
public class TicketPopupHelper {

    /**
     * Creates a popup showing discount detail breakdown.
     * A discount with aid "2" shows its own section, any other discount shows
     * the coupon section with its amount.
     *
     * @param context  application context
     * @param anchor   the view to anchor the popup to
     * @param discount Discount object with price and type info
     * @param items    list of ticket details
     * @param callback callback fired when popup is dismissed
     * @return null (popup is shown immediately)
     */
    public static PopupWindow createDiscountPopup(final Context context,
                                                  final View anchor,
                                                  Discount discount,
                                                  List<UpMoreInfo> items,
                                                  final ConfirmCallback callback) {
        // Inflated with no parent, so layout params on the XML root are not applied; the popup's
        // own width and height set below govern its size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ticket_details, null, false);
        final RelativeLayout fullDiscountLayout = (RelativeLayout) contentView.findViewById(R.id.ll_yhq_shoudan);
        RelativeLayout discountLayout = (RelativeLayout) contentView.findViewById(R.id.ll_yhq_yhq);
        TextView discountPriceTv_2 = (TextView) contentView.findViewById(R.id.tv_yhq_price_2);
        // A null discount leaves both sections at their layout-defined visibility. For a non-null
        // discount, aid must not be null.
        if (discount != null) {
            if (discount.aid.equals("2")) {
                fullDiscountLayout.setVisibility(View.VISIBLE);
            } else {
                discountLayout.setVisibility(View.VISIBLE);
                discountPriceTv_2.setText(MoneyUtils.formatYuanWithCents(discount.money));
            }
        }

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        // A non-null background lets the popup close on an outside touch or the back key; either
        // way the dismiss listener still restores the dim.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the host window to half opacity. Only the dismiss listener restores it to 1f, so
        // the popup must always close through dismiss().
        setBackgroundAlpha(context, anchor, 0.5f);
        popupWindow.setOnDismissListener(new DetailPopupDismissListener(context, anchor, callback));

        NoScorllListView lv_detail = (NoScorllListView) contentView.findViewById(R.id.lv_ticket_details);
        TicketDetailAdapter adapter = new TicketDetailAdapter(context, items);
        lv_detail.setAdapter(adapter);
        // Anchored to the bottom of the window and raised by the anchor's height.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight());
        // Returns null although a popup was created, so callers cannot keep or dismiss it through
        // the return value.
        return null;
    }

    /**
     * Creates a popup showing order details.
     * Displays order number, payment method, discount amount, reminder text,
     * collection password, and the ticket counts of the full-price ticket types.
     *
     * @param context   application context
     * @param anchor    the view to anchor the popup to
     * @param orderInfo order info response containing all display data
     * @param callback  callback fired when popup is dismissed
     * @return null (popup is shown immediately)
     */
    public static PopupWindow createOrderDetailPopup(final Context context,
                                                     final View anchor,
                                                     OrderInfoResponseBean orderInfo,
                                                     final ConfirmCallback callback) {
        final View popView = LayoutInflater.from(context).inflate(R.layout.pop_order_details, null, false);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RelativeLayout hongbao = (RelativeLayout) popView.findViewById(R.id.rl_hongbao);
        RelativeLayout rl_password = (RelativeLayout) popView.findViewById(R.id.rl_collect_tickets_password);
        TextView tv_jian_money = (TextView) popView.findViewById(R.id.tv_jian_money);
        TextView tv_order_num = (TextView) popView.findViewById(R.id.tv_order_num);
        TextView tv_pay_type = (TextView) popView.findViewById(R.id.tv_pay_type);
        TextView tv_collect_password = (TextView) popView.findViewById(R.id.tv_collect_tickets_password);
        TextView tv_wenxintishi = (TextView) popView.findViewById(R.id.tv_wenxintishi);
        ImageButton ib_shouqi_jiantou = (ImageButton) popView.findViewById(R.id.ib_shouqi_jiantou);

        PayChannelTextUtils.setFormattedText(context, orderInfo.getOrderId(), orderInfo.getSubOrderId(), tv_order_num);
        PayChannelTextUtils.setPayChannelName(orderInfo.getPayType(), tv_pay_type);

        // The password row is hidden when the password is null or the empty string.
        if (orderInfo.getTckPassword() == null || orderInfo.getTckPassword().equals("")) {
            rl_password.setVisibility(View.GONE);
        } else {
            tv_collect_password.setText(orderInfo.getTckPassword());
        }

        // Only null or the exact string "0" hides the discount row; any other text is shown as a
        // reduction.
        if (orderInfo.getDiscountAmount() == null || orderInfo.getDiscountAmount().equals("0")) {
            hongbao.setVisibility(View.GONE);
        } else {
            // Shown as a reduction, with a "-¥" prefix before the converted amount.
            tv_jian_money.setText("-\u00a5" + MoneyUtils.fenStringToYuan(orderInfo.getDiscountAmount()));
        }

        // Highlight the first line of the reminder text
        String wenxintishi = orderInfo.getSmsRemind().replaceAll("\n", "<br>");
        // getSmsRemind must not be null. After newlines become <br>, the first line ends at the
        // first <br>; with no break, the whole text counts as the first line. Example: "Arrive
        // early\nBring ID" shows "Arrive early" in orange, then a line break and "Bring ID".
        int firstBreak = wenxintishi.indexOf("<br>");
        String replaceOne = firstBreak >= 0 ? wenxintishi.substring(0, firstBreak) : wenxintishi;
        String htmlWenxintishi = "<font color = '#ff5200'>" + replaceOne + "</font>" + wenxintishi.substring(replaceOne.length());
        tv_wenxintishi.setText(Html.fromHtml(htmlWenxintishi));

        // The collapse arrow dismisses the popup, which also triggers the dismiss listener that
        // restores the dim and notifies the callback.
        ib_shouqi_jiantou.setOnClickListener(new PopupDismissClickListener(popupWindow));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        setBackgroundAlpha(context, anchor, 0.5f);
        popupWindow.setOnDismissListener(new OrderPopupDismissListener(context, anchor, callback));

        NoScorllListView lv_detail = (NoScorllListView) popView.findViewById(R.id.lv_ticket_details);

        // Count tickets per ticket type
        List<ContactInfo> list_detail = orderInfo.getDetailList();
        // Counts tickets per ticket type; each type keeps the price of its first ticket. Example:
        // types 全票, 全票, 半票 give 全票 with count 2 and 半票 with count 1.
        List<String> ticketType = new ArrayList<>();
        Map<String, UpMoreInfo> stringUpMoreInfoHashMap = new HashMap<String, UpMoreInfo>();
        List<UpMoreInfo> upMorelist = new ArrayList<UpMoreInfo>();
        // getDetailList must not be null; an empty list yields an empty ticket table.
        for (ContactInfo contactInfo : list_detail) {
            if (!ticketType.contains(contactInfo.getTckType())) {
                ticketType.add(contactInfo.getTckType());
                UpMoreInfo info = new UpMoreInfo();
                info.setType(contactInfo.getTckType());
                info.setPrice(contactInfo.getPrice());
                info.setCount(1);
                stringUpMoreInfoHashMap.put(contactInfo.getTckType(), info);
            } else {
                UpMoreInfo tempInfo = stringUpMoreInfoHashMap.get(contactInfo.getTckType());
                tempInfo.setCount(tempInfo.getCount() + 1);
                stringUpMoreInfoHashMap.put(contactInfo.getTckType(), tempInfo);
            }
        }

        // HashMap iteration order is unspecified, so the rows have no fixed order. Only types
        // whose name contains 全 are listed; other types are counted but not shown.
        for (String key : stringUpMoreInfoHashMap.keySet()) {
            if (key.contains("全")) {
                upMorelist.add(stringUpMoreInfoHashMap.get(key));
            }
        }

        TicketDetailAdapter adapter = new TicketDetailAdapter(context, upMorelist, 1);
        lv_detail.setAdapter(adapter);
        // Unlike the discount popup, this one drops down directly below the anchor.
        popupWindow.showAsDropDown(anchor);
        return null;
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The alpha applies to
     * the whole window: 0.5f dims it and 1f restores it.
     */
    public static void setBackgroundAlpha(Context context, View anchor, float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        (((Activity) context).getWindow()).setAttributes(lp);
    }
}
