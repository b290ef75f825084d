/*
 * Shows one ticket order: its date, time, route, stations, price, bill number and passengers, plus
 * change, refund, refund-rules and redPaper actions. The order is always fetched from the server
 * by id, whether the Intent carries a whole order or only an id. The page stays invisible until
 * the OrderInfoResponseBean reply fills it. Change and refund open dialogs on a copy of the order
 * that holds only eligible passengers, and a refund reply or a change result reloads the order.
 * Replies arrive as EventBus events, and each is ignored unless its currentClass is this
 * activity's class.
 */
package com.rm.bus100.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.OrderContactAdapter;
import com.rm.bus100.entity.BannerInfo;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.request.OrderInfoRequestBean;
import com.rm.bus100.entity.response.DeleteOrderResponseBean;
import com.rm.bus100.entity.response.DiscountResponseBean;
import com.rm.bus100.entity.response.GetRefundMoneyInfoResponseBean;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.entity.response.RedpaperResponseBean;
import com.rm.bus100.entity.response.RefundAllResponseBean;
import com.rm.bus100.flags.BoolHolder;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.MoneyUtils;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.TicketDialogs;
import com.rm.bus100.view.TicketPopupHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情页面
 */
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener{

	private String orderId;

	private TextView titleText;
	private LinearLayout backLayout;
	private TextView dateText;
	private TextView timeText;
	private TextView billNumText;
	private TextView trainNumText;
	private TextView departStationText;
	private TextView destStationText;
	private TextView priceText;
	private TextView changeButton, refundButton, refundChangeButton;

	ImageButton arrowButton;
	private ListView contactList;
	private RelativeLayout arrowLayout;
	private View rootLayout;
	/**
	 * Set from the Intent, then replaced by each successful detail reply. fillOrderInfo and the
	 * click handlers read whichever copy was stored last.
	 */
	private OrderInfoResponseBean orderInfo;
	DiscountResponseBean discountInfo;

	LinearLayout refundFeeLayout;
	LinearLayout discountLayout;
	TextView refundFeeText;
	private RelativeLayout topLayout;

	private ViewGroup redPaperLayout;
	/**
	 * First banner from the last non-empty RedpaperResponseBean. The redPaper click does nothing
	 * while this is null.
	 */
	BannerInfo redPaper = null;

	//根据订单号加载详情信息
	private void loadOrderDetail(String orderId) {
		showProgressDialog(getString(R.string.data_loading));
		OrderInfoRequestBean bean = new OrderInfoRequestBean();
		bean.orderId = orderId;
		RequestManager.getInstance().request(2, ApiUrls.getOrderDetailUrl(), bean, OrderInfoResponseBean.class, this);
	}

	/**
	 * Sends the same request as loadOrderDetail but shows no progress dialog. It is used after a
	 * change or refund. The reply handler still calls dismissProgressDialog.
	 */
	private void reloadOrder(String orderId) {
		OrderInfoRequestBean bean = new OrderInfoRequestBean();
		bean.orderId = orderId;
		RequestManager.getInstance().request(2, ApiUrls.getOrderDetailUrl(), bean, OrderInfoResponseBean.class, this);
	}

	private void hideContent() {
		rootLayout.setVisibility(View.INVISIBLE);
	}

	private void showContent() {
		rootLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		//获取Intent里的两个订单可能会用到的属性
		orderInfo = (OrderInfoResponseBean) getIntent().getSerializableExtra("mOrderInfo");
		// Both branches hide the page and fetch the order by id, so an order passed in the Intent
		// only supplies the id. hideContent uses rootLayout, so findViews must already have run.
		if(orderInfo == null) {
			hideContent();
			orderId = getIntent().getStringExtra("key_orderId");
			loadOrderDetail(orderId);
		} else {
			hideContent();
			orderId = orderInfo.getOrderId();
            loadOrderDetail(orderId);
		}
	}

	private void fillOrderInfo() {
		showContent();
		// Action buttons follow the order-level flags. The dialogs then narrow the choice to
		// passengers whose own flags allow the action.
		if (orderInfo.isAllowChange()) {
			changeButton.setVisibility(View.VISIBLE);
		} else {
			changeButton.setVisibility(View.GONE);
		}
		if (orderInfo.isAllowRefund()) {
			refundButton.setVisibility(View.VISIBLE);
		} else {
			refundButton.setVisibility(View.GONE);
		}
		//分配显示相应数据
		dateText.setText(StringUtils.formatDate(orderInfo.getSendDate()));
		timeText.setText(orderInfo.getSendTime());
		trainNumText.setText(orderInfo.getShiftNum() + "次");
		titleText.setText(orderInfo.getSendCityName() + "—" + orderInfo.getEndPortName());
		departStationText.setText(orderInfo.getSendStationName());
		destStationText.setText(orderInfo.getEndPortName());
		String realString;
		// Shows the settled amount when the server sends one and falls back to the total price
		// otherwise. Either value is formatted by MoneyUtils.fenStringToYuan and coloured red
		// through Html.fromHtml.
		if(!StringUtils.isBlank(orderInfo.getSettleAmount())) {
			realString = "<font color = red>" + MoneyUtils.fenStringToYuan(orderInfo.getSettleAmount()) + "</font>";
		} else {
			realString = "<font color = red>" + MoneyUtils.fenStringToYuan(orderInfo.getTotPrice()) + "</font>";
		}
		priceText.setText(Html.fromHtml(realString));
		billNumText.setText(orderInfo.getBillNum());
		contactList.setAdapter(new OrderContactAdapter(orderInfo.getDetailList(), this, orderInfo));

		// Hidden on every fill. Only a RedpaperResponseBean that carries data makes it visible
		// again.
		redPaperLayout.setVisibility(View.GONE);
	}

	private String getTotalPrice() {
		return orderInfo.getTotPrice();
	}

	@Override
	public void finish() {
		// Every exit, including the back tab, broadcasts change_search_date with date -1 before
		// the activity closes.
		Intent intent = new Intent("change_search_date");
		intent.putExtra("date", -1);
		sendBroadcast(intent);
		super.finish();
	}

	@Override
	protected void findViews() {
		rootLayout = findViewById(R.id.rl_container);
		titleText = (TextView) findViewById(R.id.tv_head_title);
		backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
		dateText = (TextView) findViewById(R.id.tv_date);
		timeText = (TextView) findViewById(R.id.tv_time);
		billNumText = (TextView) findViewById(R.id.tv_shifuNum);
		trainNumText = (TextView) findViewById(R.id.tv_trainnumber);
		departStationText = (TextView) findViewById(R.id.tv_depart_station);
		destStationText = (TextView) findViewById(R.id.tv_destination_station);
		changeButton = (TextView) findViewById(R.id.tv_gaiqian);
		refundButton = (TextView) findViewById(R.id.tv_tuipiao);
		refundChangeButton = (TextView) findViewById(R.id.tv_tuigaiqian);
		priceText = (TextView) findViewById(R.id.tv_real_price1);
		contactList = (ListView) findViewById(R.id.lv_contact);
		arrowLayout = (RelativeLayout) findViewById(R.id.rl_arrow01);
		topLayout = (RelativeLayout) findViewById(R.id.rl_main_top);
		redPaperLayout = (ViewGroup) findViewById(R.id.ll_hongbao);
		arrowButton = (ImageButton) findViewById(R.id.ib_tanchu_jiantou);
	}

	@Override
	protected void initView() {
		titleText.setText(getString(R.string.order_detail));
	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
		arrowLayout.setOnClickListener(this);
		redPaperLayout.setOnClickListener(this);
		arrowButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		refundButton.setOnClickListener(this);
		refundChangeButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Compares resultCode, not requestCode, with REQUEST_CHANGE_TICKET (88). Any activity that
		// returns 88 therefore triggers the success message and a reload.
		if (REQUEST_CHANGE_TICKET == resultCode) {
			TicketDialogs.showLittleToastDialog(this, "改签成功");
			reloadOrder(orderId);
		}
	}


	@Override
	public void onClick(View v) {
		if (v == backLayout) {
			this.finish();
		} else if(v == arrowButton) {
            TicketPopupHelper.createOrderDetailPopup(this, topLayout, orderInfo, new ShowViewCallback(this));
            // The arrow is hidden once the popup has been opened.
            arrowButton.setVisibility(View.GONE);
        } else if (v == changeButton) {
			// Builds a copy of the order whose passenger list holds only passengers allowed to
			// change. Example: with three passengers of whom two have isAllowChange true, the
			// dialog gets those two.
			List<ContactInfo> mutables = new ArrayList<>();
			for (ContactInfo contactInfo : orderInfo.getDetailList()) {
				if (contactInfo.isAllowChange()) {
					mutables.add(contactInfo);
				}
			}
			OrderInfoResponseBean orderChange = new OrderInfoResponseBean(orderInfo);
			orderChange.setDetailList(mutables);
			TicketDialogs.showChangeShiftDialog(this, orderChange, new OrderInfoShiftCallback(this, orderChange));
		} else if (v == refundChangeButton) {
			TicketDialogs.showBuyTicketInformDialog(this, this.getString(R.string.get_ticket_agreement), orderInfo.getProtocol());
		} else if (v == refundButton) {
			// Same filtering as the change branch, using isAllowRefund instead.
			List<ContactInfo> mutables = new ArrayList<>();
			for (ContactInfo contactInfo : orderInfo.getDetailList()) {
				if (contactInfo.isAllowRefund()) {
					mutables.add(contactInfo);
				}
			}
			OrderInfoResponseBean orderRefund = new OrderInfoResponseBean(orderInfo);
			orderRefund.setDetailList(mutables);

			TicketDialogs.showRefundDialog(this, orderRefund, new OrderInfoRefundCallback(this, orderRefund));
		} else if(v.getId() == R.id.ll_hongbao) {
			if (redPaper != null)
				TicketDialogs.showShareNewDialog(true, this, new ShareCallback(this));
        }
	}

	private static final int REQUEST_CHANGE_TICKET = 88;//改签成功返回码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderinfo);
		EventBus.getDefault().register(this);
		findViews();
		initData();
		initView();
		setListeners();
		setPageName(getString(R.string.page_order_detail));

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(DeleteOrderResponseBean result) {
		if (result == null || getClass() != result.currentClass)
			return;
		dismissProgressDialog();
		// Only failures are shown. A successful delete reply changes nothing on this screen.
		if (!result.isSucess()) {
			ToastUtils.showToast(OrderInfoActivity.this, result.error);
		}
	}

	public void onEventMainThread(RefundAllResponseBean result) {
		if (result == null || getClass() != result.currentClass)
			return;
		dismissProgressDialog();
		if (result.isSucess()) {
			TicketDialogs.showLittleToastDialog(this, "退票成功");
			// Tells other BoolHolder subscribers on EventBus that a refund happened. This screen
			// then reloads the order to show the new passenger states.
			EventBus.getDefault().post(new BoolHolder(true));
			reloadOrder(orderId);
		} else {
			// Both messages appear only when the server sent an error text. Otherwise a failure
			// only closes the progress dialog.
			if (!StringUtils.isBlank(result.error)) {
				ToastUtils.showToast(OrderInfoActivity.this, result.error);
				TicketDialogs.showLittleToastDialog(this, "退票失败");
			}
		}
	}

	public void onEventMainThread(GetRefundMoneyInfoResponseBean result) {
		if (result == null || getClass() != result.currentClass) {
			return;
		}
		dismissProgressDialog();
		if (result.isSucess()) {
			refundFeeLayout.setVisibility(View.VISIBLE);
			refundFeeText.setText(MoneyUtils.formatFenAsYuan(result.refundChargeFee));
			// The discount row appears only when the discount fee is positive; zero or a negative
			// value hides it.
			if (result.refundDiscountFee > 0) {
				discountLayout.setVisibility(View.VISIBLE);
			} else {
				discountLayout.setVisibility(View.GONE);
			}
		} else {
			if (!StringUtils.isBlank(result.error)) {
				ToastUtils.showToast(OrderInfoActivity.this, result.error);
			}
		}
	}

	public void onEventMainThread(RedpaperResponseBean result) {
		if (result == null || getClass() != result.currentClass)
			return;
		dismissProgressDialog();
		if (result.isSucess()) {
			// Only the first entry is used. An empty list hides the layout with INVISIBLE, which
			// keeps its space.
			if (!StringUtils.isEmpty(result.data)) {
				redPaper = result.data.get(0);
				redPaperLayout.setVisibility(View.VISIBLE);
			} else {
				redPaperLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void onEventMainThread(OrderInfoResponseBean result) {
		if (result == null || getClass() != result.currentClass) {
			return;
		}
		dismissProgressDialog();
		if (result.isSucess()) {
			// Each successful reply replaces orderInfo, so later clicks see the reloaded order.
			this.orderInfo = result;
			fillOrderInfo();
		} else {
			if (!StringUtils.isBlank(result.error)) {
				ToastUtils.showToast(OrderInfoActivity.this, result.error);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
