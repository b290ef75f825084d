/*
 * Builds and shows two popup panels over an Activity: one lists ticket prices with an optional
 * discount row, and the other lists order details. Both inflate a layout, fill it, dim the host
 * window to half opacity through backgroundAlpha, and show the panel. On dismissal they restore
 * full opacity and call the supplied ConfirmCallback, so the caller learns when the panel closes.
 * The order panel also groups the order's passengers by ticket type before handing them to
 * TicketDetailsAdapter. The Context passed in must be an Activity, because backgroundAlpha casts
 * it to reach the window.
 */
package com.rm.bus100.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.TicketDetailsAdapter;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.Discount;
import com.rm.bus100.entity.UpMoreInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.callback.ConfirmCallback;
import com.rm.bus100.utils.MoneyUtils;
import com.rm.bus100.utils.PayChannelTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FPopWindow {
	
	/**
	 * Shows price lines from upMoreInfoList. When currentDiscount is present, one of two discount
	 * rows is revealed: aid "2" shows the first-order row, and any other aid shows the coupon row
	 * with its formatted amount. With a null discount both rows keep the visibility set in the
	 * layout.
	 */
	public static PopupWindow showTicketDetailsWindow(final Context mContext , final View ParentView , Discount currentDiscount , 
			List<UpMoreInfo> upMoreInfoList ,final ConfirmCallback iSetArrow) {
		final LayoutInflater inflater = LayoutInflater.from(mContext); 
		final View popupWindow_view = inflater.inflate(R.layout.dialog_ticket_details, null, false);
		
		RelativeLayout ll_yhq_shoudan = (RelativeLayout)popupWindow_view.findViewById(R.id.ll_yhq_shoudan);
		RelativeLayout ll_yhq_yhq = (RelativeLayout)popupWindow_view.findViewById(R.id.ll_yhq_yhq);
		TextView tv_yhq_price_2 = (TextView)popupWindow_view.findViewById(R.id.tv_yhq_price_2);
		if(currentDiscount!=null){
			if(currentDiscount.aid.equals("2")){
				ll_yhq_shoudan.setVisibility(View.VISIBLE);
			}else{
				ll_yhq_yhq.setVisibility(View.VISIBLE);
				tv_yhq_price_2.setText(MoneyUtils.formatYuanWithCents(currentDiscount.money));
			}
		}
		// Width fills the parent and height wraps the content; the final true makes the popup
		// focusable.
		final PopupWindow popupWindow = new PopupWindow(popupWindow_view,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,true);
		

		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		// A non-null background lets outside touches and the back key dismiss the popup on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		FPopWindow.backgroundAlpha(mContext,ParentView,0.5f);//弹出窗后让PopupWindow后面的背景变暗
		// The window is dimmed before the popup is shown, and only this listener undoes it, so
		// every way of closing the popup restores opacity and notifies the caller here.
		popupWindow.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss() {
				FPopWindow.backgroundAlpha(mContext,ParentView,1f);
				iSetArrow.onConfirm();
			}
		});
		
		NoScorllListView mListView = (NoScorllListView) popupWindow_view.findViewById(R.id.lv_ticket_details);
		TicketDetailsAdapter adapter = new TicketDetailsAdapter(mContext,upMoreInfoList);
		mListView.setAdapter(adapter);
		// Anchored with bottom gravity in ParentView's window and offset vertically by
		// ParentView's height.
		popupWindow.showAtLocation(ParentView, Gravity.BOTTOM, 0, ParentView.getHeight());
		return null;
	}
	/**
	 * Fills order number, payment channel, pickup password, discount and SMS reminder from
	 * mOrderInfo, plus a count of tickets per type. The password row is hidden when the password
	 * is null or empty, and the red-packet row is hidden when the discount is null or exactly "0".
	 */
	public static PopupWindow showOrderDetailsWindow(final Context mContext , final View ParentView
			,final OrderInfoResponseBean mOrderInfo ,final ConfirmCallback iSetArrow) {
		
		final LayoutInflater inflater = LayoutInflater.from(mContext); 
		final View popupWindow_view = inflater.inflate(R.layout.pop_order_details, null, false);
		final PopupWindow popupWindow = new PopupWindow(popupWindow_view,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,true);
		
		RelativeLayout rl_hongbao = (RelativeLayout) popupWindow_view.findViewById(R.id.rl_hongbao);
		RelativeLayout rl_collect_tickets_password = (RelativeLayout) popupWindow_view.findViewById(R.id.rl_collect_tickets_password);
		
		TextView tv_jian_money = (TextView) popupWindow_view.findViewById(R.id.tv_jian_money);
		TextView tv_order_num = (TextView) popupWindow_view.findViewById(R.id.tv_order_num);
		TextView tv_pay_type = (TextView) popupWindow_view.findViewById(R.id.tv_pay_type);
		TextView tv_collect_tickets_password = (TextView) popupWindow_view.findViewById(R.id.tv_collect_tickets_password);
		
		TextView tv_wenxintishi = (TextView) popupWindow_view.findViewById(R.id.tv_wenxintishi);
		ImageButton ib_shouqi_jiantou = (ImageButton) popupWindow_view.findViewById(R.id.ib_shouqi_jiantou);
		
		PayChannelTextUtils.setFormattedText(mContext, mOrderInfo.getOrderId(), mOrderInfo.getSubOrderId(), tv_order_num);
		PayChannelTextUtils.setPayChannelName(mOrderInfo.getPayType(), tv_pay_type);
		if(mOrderInfo.getTckPassword()!=null&&!mOrderInfo.getTckPassword().equals("")){
			tv_collect_tickets_password.setText(mOrderInfo.getTckPassword());
		}else{
			rl_collect_tickets_password.setVisibility(View.GONE);
		}
		if(mOrderInfo.getDiscountAmount()!=null&&!mOrderInfo.getDiscountAmount().equals("0")){
			tv_jian_money.setText("-¥"+MoneyUtils.fenStringToYuan(mOrderInfo.getDiscountAmount()));
		}else{
			rl_hongbao.setVisibility(View.GONE);
		}
		
		
		String smsremind = mOrderInfo.getSmsRemind();
	    // Newlines become <br> so Html.fromHtml keeps the line breaks, and then only the first
	    // line is wrapped in an orange font tag. Example: "A\nB\nC" gives firstLineEnd 1, so the
	    // text is an orange "A" followed by "<br>B<br>C".
	    smsremind = smsremind.replaceAll("\n", "<br>");
		// 只有一行时整段都作为第一句
		int firstLineEnd = smsremind.indexOf("<br>");
		if(firstLineEnd < 0){
			firstLineEnd = smsremind.length();
		}
		String smsremindWangtoRed = smsremind.substring(0, firstLineEnd);
		//字符串改为红色，单纯的第一句
		String smsremindRed = "<font color = '#ff5200'>"+smsremindWangtoRed+"</font>";
		//红色的第一句接上其余部分
		tv_wenxintishi.setText(Html.fromHtml(smsremindRed + smsremind.substring(firstLineEnd)));
	    
	    // Closing through the arrow goes through the dismiss listener, which restores alpha and
	    // calls iSetArrow.
	    ib_shouqi_jiantou.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
	    });
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		FPopWindow.backgroundAlpha(mContext,ParentView,0.5f);//弹出窗后让PopupWindow后面的背景变暗
		popupWindow.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss() {
				FPopWindow.backgroundAlpha(mContext,ParentView,1f);
				iSetArrow.onConfirm();
			}
		});
		
		NoScorllListView mListView = (NoScorllListView) popupWindow_view.findViewById(R.id.lv_ticket_details);
		List<ContactInfo> detailList = mOrderInfo.getDetailList();
		List<String> strs = new ArrayList<String>();
		Map<String,UpMoreInfo> upMoreInfoMap = new HashMap<String,UpMoreInfo>();
		List<UpMoreInfo> upMoreInfoList = new ArrayList<UpMoreInfo>();
		// Collapses passengers into one UpMoreInfo per ticket type. The first passenger of a type
		// sets the type, price and a count of 1, and later ones only raise the count, so the shown
		// price is the first passenger's. Example: types 全, 全, 半 give 全 with count 2 and 半 with
		// count 1.
		for(ContactInfo c :detailList){
			if(!strs.contains(c.getTckType())){
				strs.add(c.getTckType());
				UpMoreInfo upMoreInfo = new UpMoreInfo();
				upMoreInfo.setType(c.getTckType());
				upMoreInfo.setPrice(c.getPrice());
				upMoreInfo.setCount(1);
				upMoreInfoMap.put(c.getTckType(),upMoreInfo);
			}else{
				UpMoreInfo upMoreInfo = upMoreInfoMap.get(c.getTckType());
				int i = upMoreInfo.getCount();
				i++;
				upMoreInfo.setCount(i);
				upMoreInfoMap.put(c.getTckType(),upMoreInfo);
			}
		}
		// Only types whose name contains 全 reach the list; other types are counted but dropped.
		// HashMap key order is unspecified, so the row order can vary.
		for(String key : upMoreInfoMap.keySet()){
			if(key.contains("全")){
				upMoreInfoList.add(upMoreInfoMap.get(key));
			}
		}
		
		TicketDetailsAdapter adapter = new TicketDetailsAdapter(mContext,upMoreInfoList,1);
		mListView.setAdapter(adapter);
		// Unlike the ticket panel, this one drops down below ParentView.
		popupWindow.showAsDropDown(ParentView);
		
		return null;
	}
	/**
	 * 让PopupWindow后面的背景变暗
	 * @param bgAlpha
	 */
	public static void backgroundAlpha(Context mContext ,View ParentView, float bgAlpha)
	{
	    // Sets the alpha of the whole Activity window: 0.5 while a panel is open and 1 after it
	    // closes. It throws ClassCastException when mContext is not an Activity.
	    WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
	    lp.alpha = bgAlpha; // 0.0-1.0
	    ((Activity) mContext).getWindow().setAttributes(lp);
	}

}
