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

/**
 * Refund dialog callback for the order list. Choosing seats fetches a refund quote, and confirming
 * submits the refund.
 */
class RefundSeatCallback implements ContactListViewCallback {
  final OrderInfoResponseBean bean;
  final OrderActionCallback owner;

  RefundSeatCallback(OrderActionCallback owner, OrderInfoResponseBean bean) {
    this.owner = owner;
    this.bean = bean;
  }

  @Override
  public void onContactsListed(List<ContactInfo> info) {
    // A null or empty choice sends no request and just hides the fee and discount sections.
    if (info != null && !info.isEmpty()) {
      // The fee section is shown before the request goes out, not when the reply arrives.
      owner.activity.l_tuipiao_all.setVisibility(View.VISIBLE);
      StringBuffer stringBuffer = new StringBuffer();
      // Seat numbers are joined with commas and no trailing comma, e.g. seats 3, 7 and 12 give
      // "3,7,12".
      for (int i = 0; i < info.size(); i++) {
        stringBuffer.append(info.get(i).getSeatNO());
        if (i != info.size() - 1) {
          stringBuffer.append(",");
        }
      }
      String seatnos1 = stringBuffer.toString();
      owner.activity.showProgressDialog(owner.activity.getString(R.string.data_loading));
      RefundAllRequestBean request2 = new RefundAllRequestBean();
      request2.orderId = bean.getOrderId();
      request2.seatNos = seatnos1;
      request2.mId = AppPrefs.getInstance().getMId();
      // The activity receives the reply, parsed as RefundAllResponseBean.
      RequestManager.getInstance().request(2, ApiUrls.getRefundAllConfirmUrl(), request2, RefundAllResponseBean.class, owner.activity);
    } else {
      owner.activity.l_tuipiao_all.setVisibility(View.GONE);
      owner.activity.l_zhekou.setVisibility(View.GONE);
    }
  }

  @Override
  public void onContactsBound(List<ContactInfo> info, TextView refundCharge, LinearLayout discountContent, LinearLayout discountLayout1) {
    // The dialog's views are stored on the activity first, so the empty branch below, and anything
    // the activity does when the quote arrives, uses this dialog's views.
    owner.activity.tv_fuwufei = refundCharge;
    owner.activity.l_tuipiao_all = discountContent;
    owner.activity.l_zhekou = discountLayout1;
    if (info != null && !info.isEmpty()) {
      StringBuffer stringBuffer = new StringBuffer();
      for (int i = 0; i < info.size(); i++) {
        stringBuffer.append(info.get(i).getSeatNO());
        if (i != info.size() - 1) {
          stringBuffer.append(",");
        }
      }
      String seatnos1 = stringBuffer.toString();
      owner.activity.showProgressDialog(owner.activity.getString(R.string.data_loading));
      GetRefundInfoRequestBean request2 = new GetRefundInfoRequestBean();
      request2.orderId = bean.getOrderId();
      request2.seatNos = seatnos1;
      request2.mId = AppPrefs.getInstance().getMId();
      // The activity receives the quote, parsed as GetRefundMoneyInfoResponseBean.
      RequestManager.getInstance().request(2, ApiUrls.getRefundTckAllUrl(), request2, GetRefundMoneyInfoResponseBean.class, owner.activity);
    } else {
      // With no seats chosen there is nothing to quote, so the fee and discount sections are
      // hidden.
      owner.activity.l_tuipiao_all.setVisibility(View.GONE);
      owner.activity.l_zhekou.setVisibility(View.GONE);
    }
  }
}
