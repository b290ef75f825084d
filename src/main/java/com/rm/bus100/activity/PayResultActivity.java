/*
 * Shows the outcome of a payment for an order passed in the intent: order number, route, bus type,
 * departure date and time, ticket count, paid amount, and a success or failure status. A share
 * overlay is shown or hidden depending on the intent's discount, the payment result and
 * DateUtils.isPastDeadline. Its share button opens a share dialog only when the discount carries a
 * share URL. The go button opens OrderInfoActivity for the same order and closes this screen, and
 * back first dismisses a visible overlay.
 */
package com.rm.bus100.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.BannerInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.DateUtils;
import com.rm.bus100.utils.MoneyUtils;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.view.TicketDialogs;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLayout;
	private TextView titleView;
	private TextView payStatusView;// 支付状态

	private TextView orderNumView;// 订单号
	private TextView dateView;// 日期
	private TextView timeView;// 时间
	private TextView routeView;// 线路
	private TextView busTypeView;// 车型
	private TextView ticketNumView;// 票数
	private TextView moneyView;// 实付

	private ImageView payIcon;
	private Button shareButton;
	private Button goButton;

	private View shareLayout;
	private ViewGroup moneyContainer;
	private OrderInfoResponseBean orderInfo;
	/**
	 * Optional banner passed by the paying screen; null means no share offer.
	 */
	BannerInfo discount;

	@Override
	protected void loadIntentData() {
		// Both extras may be absent. A null orderInfo leaves every field at its layout value
		// because loadData skips it.
		orderInfo = (OrderInfoResponseBean) getIntent().getSerializableExtra("mOrderInfo");
		discount = (BannerInfo) getIntent().getSerializableExtra("discount");
		// This reads shareLayout, so onCreate must call initView before loadIntentData.
		if(discount==null){
			shareLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initView() {
		backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
		titleView = (TextView) findViewById(R.id.tv_head_title);

		payStatusView = (TextView) findViewById(R.id.tv_pay);

		orderNumView = (TextView) findViewById(R.id.tv_order_num);
		dateView = (TextView) findViewById(R.id.tv_date);
		timeView = (TextView) findViewById(R.id.tv_time);
		routeView = (TextView) findViewById(R.id.tv_from_to);
		busTypeView = (TextView) findViewById(R.id.tv_bus_type);
		ticketNumView = (TextView) findViewById(R.id.tv_ticket_num);
		moneyView = (TextView) findViewById(R.id.tv_money);
		payIcon = (ImageView) findViewById(R.id.iv_pay);
		shareButton = (Button) findViewById(R.id.btn_share);
		goButton = (Button) findViewById(R.id.btn_go);
		shareLayout = findViewById(R.id.fl_share);

		titleView.setText("支付结果");
		moneyContainer = (ViewGroup) findViewById(R.id.ll_money_container);

	}

	@Override
	protected void loadData() {
		if (orderInfo != null)
		{
			String orderId;
			// A non-empty sub-order id is shown in place of the order id: with getSubOrderId "S1"
			// and getOrderId "O1", "S1" is displayed.
			if(StringUtils.isEmpty(orderInfo.getSubOrderId()))
			{
				orderId = orderInfo.getOrderId();

			}
			else
			{
				orderId = orderInfo.getSubOrderId();

			}
			orderNumView.setText(orderId);
			String route = orderInfo.getSendCityName() + " - " + orderInfo.getEndPortName();
			routeView.setText(route);
			busTypeView.setText(orderInfo.getBusType());
			dateView.setText(StringUtils.formatDate(orderInfo.getSendDate()));
			timeView.setText(orderInfo.getSendTime() + " 出发");
			ticketNumView.setText(orderInfo.getBillNum() + "张");
			// The settle amount string is passed through MoneyUtils.fenStringToYuan and prefixed
			// with ¥.
			moneyView.setText("¥" + MoneyUtils.fenStringToYuan(orderInfo.getSettleAmount()));

			// Past the deadline only the share overlay is hidden; the status text, icon and money
			// container keep their layout values.
			if(DateUtils.isPastDeadline()) {
				shareLayout.setVisibility(View.GONE);
			}else {
				if(orderInfo.isPaySucess())
				{
					moneyContainer.setVisibility(View.VISIBLE);
					// Runs after loadIntentData, so for a paid order before the deadline the
					// overlay is shown even when no discount was passed.
					shareLayout.setVisibility(View.VISIBLE);
					payStatusView.setText(getString(R.string.pay_sucess));
					payStatusView.setTextColor(getResources().getColor(R.color.c_pay_sucess));
					payIcon.setBackgroundResource(R.drawable.icon_pay_success);
				}
				else
				{
					shareLayout.setVisibility(View.GONE);
					// INVISIBLE rather than GONE keeps the amount row's space in the layout while
					// hiding it.
					moneyContainer.setVisibility(View.INVISIBLE);
					payStatusView.setText(getString(R.string.pay_fail));
					payStatusView.setTextColor(getResources().getColor(R.color.c_pay_fail));
					payIcon.setBackgroundResource(R.drawable.icon_pay_error);
				}
			}
		}

	}

	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		goButton.setOnClickListener(this);

		// The overlay itself is clickable, so a tap anywhere on it dismisses it.
		shareLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (v == backLayout) {
			finish();
			overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
		} else if (v == shareLayout) {
			shareLayout.setVisibility(View.GONE);
		} else if (v == goButton) {
			Intent intent = new Intent(this, OrderInfoActivity.class);
			intent.putExtra("isFromPay", true);
			intent.putExtra("mOrderInfo", orderInfo);
			startActivity(intent);
			finish();
		} else if (v == shareButton) {
			// The overlay is hidden on every share press; the dialog opens only when a discount
			// with a non-empty shareurl exists.
			shareLayout.setVisibility(View.GONE);
			if(discount!=null&&!StringUtils.isEmpty(discount.shareurl)) {
				TicketDialogs.showShareNewDialog(true, PayResultActivity.this, new PayResultShareListener(this));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		initView();
		loadIntentData();
		loadData();
		initListeners();
		setPageName("支付结果页面");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// Returning true consumes the back key, so the first press only closes the overlay;
		// otherwise the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && shareLayout.getVisibility() == View.VISIBLE) {
			shareLayout.setVisibility(View.GONE);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

}
