/*
 * Drives the refund flow for one order on the travel detail screen. onContactsBound stores the
 * refund views it is handed on the activity and requests the refund amounts for the listed
 * passengers. onContactsListed uses the stored layouts and submits the refund confirmation. Both
 * methods join the seat numbers into one comma-separated string, show a loading dialog and send
 * the request through RequestManager with the activity as receiver. When the list is null or
 * empty, both hide the charge and discount layouts instead.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.request.GetRefundInfoRequestBean;
import com.rm.bus100.entity.request.RefundAllRequestBean;
import com.rm.bus100.entity.response.GetRefundMoneyInfoResponseBean;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.entity.response.RefundAllResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.ContactListViewCallback;
import com.rm.bus100.utils.http.RequestManager;

import java.util.List;

class TravelDetailRefundCallback implements ContactListViewCallback {

    TravelDetailRefundCallback(TravelDetailActivity a, OrderInfoResponseBean b) {
        activity = a;
        bean = b;
    }

    @Override
    public void onContactsListed(List<ContactInfo> list) {
        // The layouts read here are the ones onContactsBound last stored on the activity, unless
        // the activity has set them by other means.
        if (null == list || list.isEmpty()) { // 没有可退票的乘车人
            activity.refundChargeLayout.setVisibility(View.GONE);
            activity.refundDiscountLayout.setVisibility(View.GONE);
        } else {
            // Only the charge layout is shown here; the discount layout keeps whatever visibility
            // it had.
            activity.refundChargeLayout.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                ContactInfo contactInfo = list.get(i);
                sb.append(contactInfo.getSeatNO());
                // A comma goes only between entries: seats 03 and 05 give "03,05", and a single
                // seat gives just "03".
                if (i != list.size() - 1) {
                    sb.append(",");
                }
            }
            String seatNos = sb.toString();
            activity.showProgressDialog(activity
                    .getString(R.string.data_loading));
            RefundAllRequestBean r = new RefundAllRequestBean();
            r.orderId = bean.getOrderId();
            r.seatNos = seatNos;
            r.mId = AppPrefs.getInstance().getMId();
            // The reply is parsed as RefundAllResponseBean and delivered to the activity.
            RequestManager.getInstance().request(2, ApiUrls.getRefundAllConfirmUrl(), r,
                    RefundAllResponseBean.class, activity);
        }

    }

    @Override
    public void onContactsBound(List<ContactInfo> contacts, TextView tv,
                                LinearLayout ll, LinearLayout ll2) {
        // The views are stored before the empty check, so onContactsListed later works on these
        // same views.
        activity.refundChargeText = tv;
        activity.refundChargeLayout = ll;
        activity.refundDiscountLayout = ll2;
        if (null == contacts || contacts.isEmpty()) { // 没有可退票的乘车人
            activity.refundChargeLayout.setVisibility(View.GONE);
            activity.refundDiscountLayout.setVisibility(View.GONE);
        } else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < contacts.size(); i++) {
                ContactInfo contactInfo = contacts.get(i);
                sb.append(contactInfo.getSeatNO());
                if (i != contacts.size() - 1) {
                    sb.append(",");
                }
            }
            String seatNos = sb.toString();
            activity.showProgressDialog(activity
                    .getString(R.string.data_loading));
            GetRefundInfoRequestBean r = new GetRefundInfoRequestBean();
            r.orderId = bean.getOrderId();
            r.seatNos = seatNos;
            r.mId = AppPrefs.getInstance().getMId();
            // The reply is parsed as GetRefundMoneyInfoResponseBean. Because of the empty check
            // above, an empty seat string is never sent.
            RequestManager.getInstance().request(2, ApiUrls.getRefundTckAllUrl(), r,
                    GetRefundMoneyInfoResponseBean.class, activity);
        }
    }

    private final TravelDetailActivity activity;
    private final OrderInfoResponseBean bean;
}
