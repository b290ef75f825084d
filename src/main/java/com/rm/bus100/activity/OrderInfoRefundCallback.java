/*
 * Refund callback for OrderInfoActivity, paired with the passenger picker of the refund dialog.
 * When the views are bound, it keeps the fee text and layouts on the activity and asks the server
 * for refund fees for the picked seats. When the selection is listed, it shows the fee layout and
 * sends the refund confirmation. Both calls send orderId, comma-joined seat numbers and the member
 * id through RequestManager, and the activity receives the response.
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

class OrderInfoRefundCallback implements ContactListViewCallback {
  final OrderInfoActivity activity;
  final OrderInfoResponseBean bean;

  OrderInfoRefundCallback(OrderInfoActivity activity, OrderInfoResponseBean bean) {
    this.activity = activity;
    this.bean = bean;
  }

  @Override
  public void onContactsListed(List<ContactInfo> info) {
    // This method uses refundFeeLayout and discountLayout as set in onContactsBound, so that
    // method must have run first.
    if (info != null && !info.isEmpty()) {
      activity.refundFeeLayout.setVisibility(View.VISIBLE);
      // Seat numbers are joined with commas and no trailing comma; for example seats 3, 7 and 12
      // give "3,7,12".
      StringBuffer stringBuffer = new StringBuffer();
      for (int i = 0; i < info.size(); i++) {
        stringBuffer.append(info.get(i).getSeatNO());
        if (i != info.size() - 1) {
          stringBuffer.append(",");
        }
      }
      String seatnos1 = stringBuffer.toString();
      activity.showProgressDialog(activity.getString(R.string.data_loading));
      RefundAllRequestBean request2 = new RefundAllRequestBean();
      request2.orderId = bean.getOrderId();
      request2.seatNos = seatnos1;
      request2.mId = AppPrefs.getInstance().getMId();
      // Request id 2; the activity is the listener and gets the reply parsed as
      // RefundAllResponseBean.
      RequestManager.getInstance().request(2, ApiUrls.getRefundAllConfirmUrl(), request2, RefundAllResponseBean.class, activity);
    } else {
      // A null or empty selection hides the fee and discount rows and sends no request.
      activity.refundFeeLayout.setVisibility(View.GONE);
      activity.discountLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onContactsBound(List<ContactInfo> info, TextView refundCharge, LinearLayout refundCharges, LinearLayout discountLayout1) {
    // The dialog's views are saved on the activity so that onContactsListed and the response
    // handling can update them.
    activity.refundFeeText = refundCharge;
    activity.refundFeeLayout = refundCharges;
    activity.discountLayout = discountLayout1;
    if (info != null && !info.isEmpty()) {
      StringBuffer stringBuffer = new StringBuffer();
      for (int i = 0; i < info.size(); i++) {
        stringBuffer.append(info.get(i).getSeatNO());
        if (i != info.size() - 1) {
          stringBuffer.append(",");
        }
      }
      String seatnos1 = stringBuffer.toString();
      activity.showProgressDialog(activity.getString(R.string.data_loading));
      GetRefundInfoRequestBean request2 = new GetRefundInfoRequestBean();
      request2.orderId = bean.getOrderId();
      request2.seatNos = seatnos1;
      request2.mId = AppPrefs.getInstance().getMId();
      // Same request id 2 as the confirmation, but the reply is parsed as
      // GetRefundMoneyInfoResponseBean.
      RequestManager.getInstance().request(2, ApiUrls.getRefundTckAllUrl(), request2, GetRefundMoneyInfoResponseBean.class, activity);
    } else {
      // With no seats picked, no fee query is sent and both rows are hidden.
      activity.refundFeeLayout.setVisibility(View.GONE);
      activity.discountLayout.setVisibility(View.GONE);
    }
  }
}
