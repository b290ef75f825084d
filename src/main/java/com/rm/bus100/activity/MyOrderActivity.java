/*
 * Lists the user's orders and lets them be filtered by state. loadOrders requests the first page
 * for a date range, and the OrderListResponseBean reply, delivered on the EventBus, refills the
 * shared orders list behind OrderListAdapter. That reply also switches between the list, empty and
 * no-network views. classifyOrders then sorts the same orders into per-state lists that the
 * slide-down filter panel offers through filterAdapter. Cancel, delete, refund and refund-all
 * requests go through BusApi, and their replies either reload the list or post an OrderDelEvent
 * that removes one row; every reply whose currentClass is not this activity is ignored.
 */
package com.rm.bus100.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.OrderListAdapter;
import com.rm.bus100.app.BusApi;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.OrderFilter;
import com.rm.bus100.entity.response.CancelOrderResponseBean;
import com.rm.bus100.entity.response.DeleteOrderResponseBean;
import com.rm.bus100.entity.response.GetRefundMoneyInfoResponseBean;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.entity.response.OrderListResponseBean;
import com.rm.bus100.entity.response.RefundAllResponseBean;
import com.rm.bus100.entity.response.RefundResponseBean;
import com.rm.bus100.flags.BoolStringHolder;
import com.rm.bus100.flags.NoOpFlag;
import com.rm.bus100.eventbus.OrderDelEvent;
import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.MoneyUtils;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.view.NoScorllListView;
import com.rm.bus100.view.PullToRefreshLayout;
import com.rm.bus100.view.OnStringActionListener;
import com.rm.bus100.view.pullableview.PullableListView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/***
 * 订单列表
 *
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener, OnStringActionListener{
	private static final int PAGE_SIZE = 10;
	private View backView;
	private TextView headTitleView;
	ImageView arrowIcon;
	private ViewGroup emptyView;
	ViewGroup rl_shaixuan;

	private View rl_no_net;

	protected LinearLayout l_tuipiao_all;
	protected TextView tv_fuwufei;
	protected LinearLayout l_zhekou;
	
	private NoScorllListView nsl_shaixuan;

	PullToRefreshLayout refreshLayout;
	private PullableListView orderListView;
	/**
	 * The one list shared with OrderListAdapter. It is cleared and refilled in place, never
	 * reassigned, so after notifyDataSetChanged the adapter sees the current rows.
	 */
	List<OrderInfoResponseBean> orders = new ArrayList<OrderInfoResponseBean>();
	OrderListAdapter orderListAdapter;
	com.rm.bus100.adapter.OrderFilterAdapter filterAdapter;
	private int pageIndex = 1;
	private int dateType = 0;

	/** 过滤器和对应的订单列表，key是 com.rm.bus100.entity.OrderFilter#orderType*/
	Map<String, List<OrderInfoResponseBean>> ordersByFilter = new HashMap<String, List<OrderInfoResponseBean>>();
	/**
	 * Each category list stays null until classifyOrders meets its first order of that kind. That
	 * null test decides when the matching filter entry is created, and after that the list is only
	 * emptied, never replaced.
	 */
	private List<OrderInfoResponseBean> unpaidOrders;
	private List<OrderInfoResponseBean> issuingOrders;
	private List<OrderInfoResponseBean> failedOrders;
	private List<OrderInfoResponseBean> successOrders;
	private List<OrderInfoResponseBean> refundedOrders;
	private List<OrderInfoResponseBean> changedOrders;
	private List<OrderInfoResponseBean> allOrders;
	List<OrderFilter> filters = new ArrayList<OrderFilter>();

	TranslateAnimation showFilterAnim, hideFilterAnim;
	/**
	 * The order whose deletion is in flight; a successful delete reply wraps it in an
	 * OrderDelEvent and then resets it to null.
	 */
	OrderInfoResponseBean pendingDeleteOrder;

	com.rm.bus100.callback.OrderCallback orderActionListener = new OrderActionCallback(this);

	public static void start(Context context){
		context.startActivity(new Intent(context, MyOrderActivity.class));
	}

	public static void startWithPage(Context context, int page){
		Intent i = new Intent(context, MyOrderActivity.class);
		i.putExtra("page",page);
		context.startActivity(i);
	}



	/** 将总的订单列表分类 */
	private void classifyOrders(List<OrderInfoResponseBean> orderList){
		// The category lists are emptied in place rather than reassigned so the objects already
		// stored in ordersByFilter stay the ones the filters point to.
		if (!StringUtils.isEmpty(issuingOrders)) {
			issuingOrders.clear();
		}
		if (!StringUtils.isEmpty(failedOrders)) {
			failedOrders.clear();
		}
		if (!StringUtils.isEmpty(successOrders)) {
			successOrders.clear();
		}
		if (!StringUtils.isEmpty(refundedOrders)) {
			refundedOrders.clear();
		}
		if (!StringUtils.isEmpty(changedOrders)) {
			changedOrders.clear();
		}
		if (!StringUtils.isEmpty(unpaidOrders)) {
			unpaidOrders.clear();
		}
		if (!StringUtils.isEmpty(allOrders)) {
			allOrders.clear();
		}
		// Builds the all-orders bucket under key "0". The first call copies the list into a new
		// allOrders, inserts its filter at index 0 and maps it. Later calls refill the same
		// allOrders and map it again under filters.get(0).orderType.
		if(!ordersByFilter.containsKey("0")){
			OrderFilter filter = new OrderFilter("0", "全部");
			allOrders = new ArrayList<OrderInfoResponseBean>();
			allOrders.addAll(orderList);
			filters.add(0, filter);
			ordersByFilter.put(filter.orderType, allOrders);
			Logger.debug("0"+"   allList.size()="+orderList.size());
		}else{
			allOrders.addAll(orderList);
			ordersByFilter.put(filters.get(0).orderType, allOrders);
			Logger.debug("allList.size()="+orderList.size());
		}
		
		if (!StringUtils.isEmpty(orderList)) {
			// Order states map to filter keys: "0" to "6", "1" to "2", "2" to "3" and "4" to "1".
			// Any other state value lands only in the all-orders bucket.
			for (OrderInfoResponseBean order : orderList) {
				if ("0".equals(order.getOrderStateNew())) { // 待支付
					if (unpaidOrders == null) {
						unpaidOrders = new ArrayList<OrderInfoResponseBean>();
						OrderFilter filter = new OrderFilter("6", "待支付 ");
						filters.add(filter);
						ordersByFilter.put(filter.orderType, unpaidOrders);
					}
					unpaidOrders.add(order);
				} else if ("1".equals(order.getOrderStateNew())) {// 正在出票
					if (issuingOrders == null) {
						issuingOrders = new ArrayList<OrderInfoResponseBean>();
						OrderFilter filter = new OrderFilter("2", "正在出票 ");
						filters.add(filter);
						ordersByFilter.put(filter.orderType, issuingOrders);
					}
					issuingOrders.add(order);
				} else if ("2".equals(order.getOrderStateNew())) {// 出票失败
					if (failedOrders == null) {
						failedOrders = new ArrayList<OrderInfoResponseBean>();
						OrderFilter filter = new OrderFilter("3", "出票失败 ");
						filters.add(filter);
						ordersByFilter.put(filter.orderType, failedOrders);
					}
					failedOrders.add(order);
				} else if ("4".equals(order.getOrderStateNew())) {// 购票成功
					if (successOrders == null) {
						successOrders = new ArrayList<OrderInfoResponseBean>();
						OrderFilter filter = new OrderFilter("1", "购票成功 ");
						filters.add(filter);
						ordersByFilter.put(filter.orderType, successOrders);
					}
					successOrders.add(order);
					
					// Successful orders are also scanned passenger by passenger. A refunded
					// passenger puts the order in bucket "4" and a changed one puts it in bucket
					// "5", each at most once thanks to the contains checks. Example: with
					// passenger A refunded and passenger B refunded and changed, the order is
					// added to refundedOrders once and to changedOrders once.
					for(ContactInfo detail : order.getDetailList()){
						if(detail.isRefund()){
							if (refundedOrders == null) {
								refundedOrders = new ArrayList<OrderInfoResponseBean>();
								OrderFilter filter = new OrderFilter("4", "已退票");
								filters.add(filter);
								ordersByFilter.put(filter.orderType, refundedOrders);
							}
							if(!refundedOrders.contains(order)){
								refundedOrders.add(order);
							}
						}
						if(detail.isChange()){
							if (changedOrders == null) {
								changedOrders = new ArrayList<OrderInfoResponseBean>();
								OrderFilter filter = new OrderFilter("5", "已改签");
								filters.add(filter);
								ordersByFilter.put(filter.orderType, changedOrders);
							}
							if(!changedOrders.contains(order)){
								changedOrders.add(order);
							}
						}
					}
				}
			}
		}
		
		// With no filters, clicks on the title and arrow are detached so the panel cannot be
		// opened empty; otherwise the adapter receives the current filter list.
		if (filters.isEmpty()) {
			headTitleView.setOnClickListener(null);
			arrowIcon.setOnClickListener(null);
			
		} else {
			filterAdapter.setFilters(filters);
		}
	}

	/**
	 * Formats a date with R.string.date_fmt. dateType 0 gives today, 1 today minus one month, 2
	 * minus three months, 3 minus one year, and 4 a fixed start date. Any other value also yields
	 * today, because startDate is preset before the switch.
	 */
	private String getQueryStartDate(int dateType) {
		GregorianCalendar calendar = new GregorianCalendar();
		SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.date_fmt), Locale.CHINESE);
		String startDate = dateFormat.format(calendar.getTime());
		switch (dateType) {
		case 0:
			break;
		case 1: // 一个月
			calendar.add(Calendar.MONTH, -1);
			startDate = dateFormat.format(calendar.getTime());
			break;
		case 2: // 三个月
			calendar.add(Calendar.MONTH, -3);
			startDate = dateFormat.format(calendar.getTime());
			break;
		case 3: // 一年
			calendar.add(Calendar.YEAR, -1);
			startDate = dateFormat.format(calendar.getTime());
			break;
		case 4: // 全部时间
			startDate = "2015-04-01";
			break;
		}
		
		return startDate;
	}
	
	void deleteOrder(String orderId) {
		showProgressDialog("正在删除订单");
		BusApi.getInstance().deleteOrder(this, orderId);
	}
	

	void loadOrders(boolean showProgressDialog) {
		if(showProgressDialog){
			showProgressDialog("正在获取订单列表");
		}
		// Each load restarts at page 1 with PAGE_SIZE rows, over a range from the start date for
		// dateType to today, which is getQueryStartDate(0).
		pageIndex = 1;
		BusApi.getInstance().getOrderList(pageIndex, PAGE_SIZE, "", getQueryStartDate(dateType), getQueryStartDate(0), this);
	}
	

	private void showEmptyView(){
		emptyView.setVisibility(View.VISIBLE);
		rl_no_net.setVisibility(View.GONE);
	}
	
	private void showOrderList(){
		rl_no_net.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	/** 隐藏过滤面板 */
	final void hideFilterPanel() {
		// Built once and reused: it slides the panel from its resting place up by its own full
		// height, with toY of -1 relative to itself, over 200 ms. The AnimationListener is
		// attached again on each call.
		if (hideFilterAnim == null) {
			hideFilterAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		}
		hideFilterAnim.setDuration(200);
		rl_shaixuan.startAnimation(hideFilterAnim);
		hideFilterAnim.setAnimationListener(new ArrowAnimationListener(this));
	}

	private void showFilterPanel(){
		// The panel is made visible before the slide-in, which runs from one panel height above
		// down to rest, so the animation is drawn.
		rl_shaixuan.setVisibility(View.VISIBLE);
		arrowIcon.setImageResource(R.drawable.icon_arrow_up);
		if (showFilterAnim == null) {
			showFilterAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		}
		showFilterAnim.setDuration(200);
		rl_shaixuan.startAnimation(showFilterAnim);
	}

	@Override
	public void onStringAction(View clickV, String orderId) {
		showProgressDialog("正在取消订单");
		BusApi.getInstance().cancelOrder(this, orderId);
	}

	@Override
	protected void initData() {
		filterAdapter = new com.rm.bus100.adapter.OrderFilterAdapter(this);
		nsl_shaixuan.setAdapter(filterAdapter);
		refreshLayout.setOnRefreshListener(new OrderListRefreshListener(this));
		
		orderListAdapter = new OrderListAdapter(orders, this, orderActionListener);
		orderListView.setAdapter(orderListAdapter);
		orderListView.setOnItemClickListener(new OrderItemClickListener(this));
		orderListView.setOnItemLongClickListener(new OrderDeleteLongClickListener(this));
	}

	@Override
	protected void initViews() {
		headTitleView = (TextView) findViewById(R.id.tv_head_title);
		arrowIcon = (ImageView) findViewById(R.id.iv_icon_arraw);
		headTitleView.setText(getString(R.string.my_order));
		backView = findViewById(R.id.iv_back);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		emptyView = (ViewGroup)findViewById(R.id.rl_no_order);
		rl_shaixuan = (ViewGroup) findViewById(R.id.rl_shaixuan);
		rl_shaixuan.setVisibility(View.GONE);
		nsl_shaixuan = (NoScorllListView) findViewById(R.id.nsl_shaixuan);
		rl_no_net = findViewById(R.id.rl_no_net);
		orderListView = (PullableListView) findViewById(R.id.content_view);
	}

	@Override
	protected void loadData() {
		loadOrders(true);
	}

	@Override
	protected void bindListeners() {
		headTitleView.setOnClickListener(this);
		arrowIcon.setOnClickListener(this);
		backView.setOnClickListener(new FinishClickListener(this));
		rl_shaixuan.setOnTouchListener(new MyOrderTouchListener(this));
		nsl_shaixuan.setOnItemClickListener(new OrderFilterClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// The title and the arrow both toggle the panel, choosing show or hide from its current
		// visibility.
		if(v == arrowIcon || v == headTitleView){
			if (rl_shaixuan.getVisibility() == View.VISIBLE) {
				hideFilterPanel();
			} else {
				showFilterPanel();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before initData, which attaches adapters and listeners to the views
		// it looks up. Registering with the EventBus before loadData means the list reply already
		// has a subscriber.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		EventBus.getDefault().register(this);
		initViews();
		initData();
		loadData();
		bindListeners();
		setPageName(getString(R.string.my_order));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Removes the first row whose orderId equals the event's, then shows the list or the empty
	 * view depending on what remains. The category lists and filters keep the order until the next
	 * reload.
	 */
	public void onEventMainThread(OrderDelEvent event) {
		if(event.orderInfo == null || orders == null || orders.isEmpty()) {
			return;
		}
		OrderInfoResponseBean removedOrder = null;
		for(OrderInfoResponseBean order : orders) {
			if(order.getOrderId().equals(event.orderInfo.getOrderId())) {
				removedOrder = order;
				break;
			}
		}
		if(removedOrder != null) {
			orders.remove(removedOrder);
			orderListAdapter.notifyDataSetChanged();
			if(!orders.isEmpty()) {
				showOrderList();
			} else {
				showEmptyView();
			}
		}
	}

	/**
	 * Reloads quietly, without a progress dialog. This activity posts one of these itself after
	 * every refund reply.
	 */
	public void onEventMainThread(NoOpFlag flag){
		loadOrders(false);
	}

	/**
	 * When enabled, the list is reloaded quietly. Otherwise the rows are dropped and the adapter
	 * is refreshed, while the visible view stays as it was.
	 */
	public void onEventMainThread(BoolStringHolder event){
		if(event.enabled) {
			loadOrders(false);
		} else {
			orders.clear();
			orderListAdapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(CancelOrderResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (this.getClass() == responseBean.currentClass) {
			dismissProgressDialog();
			// On success the list is reloaded, with a dialog, so the cancelled order shows its new
			// state.
			if (responseBean.isSucess()) {
				loadOrders(true);
			} else {
				if(!StringUtils.isEmpty(responseBean.error)) {
					ToastUtils.showToast(this, responseBean.error);
				}
			}
		}
	}
	
	public void onEventMainThread(DeleteOrderResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (this.getClass() == responseBean.currentClass) {
			dismissProgressDialog();
			if (responseBean.isSucess()) {
				// Removal goes through the event bus so this screen's OrderDelEvent handler,
				// and any other subscriber, drops the order. A null pendingDeleteOrder is ignored
				// by that handler.
				EventBus.getDefault().post(new OrderDelEvent(pendingDeleteOrder));
				pendingDeleteOrder = null;
			} else {
				if(!StringUtils.isEmpty(responseBean.error)) {
					ToastUtils.showToast(this, responseBean.error);
				}
			}
		}
	}
	
	public void onEventMainThread(GetRefundMoneyInfoResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (this.getClass() == responseBean.currentClass) {
			dismissProgressDialog();
			// Shows the refund panel with the formatted refundChargeFee. The discount row appears
			// only when refundDiscountFee is above zero.
			if (responseBean.isSucess()) {
				l_tuipiao_all.setVisibility(View.VISIBLE);
				tv_fuwufei.setText(MoneyUtils.formatFenAsYuan(responseBean.refundChargeFee));
				if (responseBean.refundDiscountFee > 0) {
					l_zhekou.setVisibility(View.VISIBLE);
				} else {
					l_zhekou.setVisibility(View.GONE);
				}
			} else {
				if(!StringUtils.isEmpty(responseBean.error)) {
					ToastUtils.showToast(this, responseBean.error);
				}
			}
		}
	}
	
	public void onEventMainThread(OrderListResponseBean responseBean){
		if(responseBean == null) {
			return;
		}

		if (this.getClass() == responseBean.currentClass) {
			dismissProgressDialog();
			if (responseBean.isSucess()) {
				// The rows are replaced before classifyOrders runs, so the category lists are
				// rebuilt from the fresh data.
				refreshLayout.refreshFinish(0);
				orders.clear();
				if(!StringUtils.isEmpty(responseBean.orderList)) {
					orders.addAll(responseBean.orderList);
					orderListAdapter.notifyDataSetChanged();
					showOrderList();
					
				} else {
					orderListAdapter.notifyDataSetChanged();
					showEmptyView();
				}
				
				classifyOrders(orders);
				
			} else {
				// When isOffline() is true, the list is cleared and rl_no_net is shown.
				// Otherwise existing orders stay, and the empty view and error appear only when
				// there are none.
				if (responseBean.isOffline()) {
					orders.clear();
					orderListAdapter.notifyDataSetChanged();
					rl_no_net.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					if(StringUtils.isEmpty(orders)) {
						showEmptyView();
						if(!StringUtils.isEmpty(responseBean.error)) {
							ToastUtils.showToast(this, responseBean.error);
						}
					}
				}
				
				refreshLayout.refreshFinish(2);
			}
		}
	}
	
	public void onEventMainThread(RefundAllResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (this.getClass() == responseBean.currentClass) {
			dismissProgressDialog();
			// On success the list is reloaded, with a dialog, to reflect the refunded orders.
			if (responseBean.isSucess()) {
				loadOrders(true);
			} else {
				if(!StringUtils.isEmpty(responseBean.error)) {
					ToastUtils.showToast(this, responseBean.error);
				}
			}
		}
	}

	public void onEventMainThread(RefundResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (this.getClass() == responseBean.currentClass) {
			dismissProgressDialog();
	        // The NoOpFlag is posted whatever the outcome, so this activity's own handler reloads
	        // the list after both successful and failed refunds.
	        EventBus.getDefault().post(new NoOpFlag());
			if (responseBean.isSucess()) {
				ToastUtils.showToast(this, "退票成功");
				
			} else {
				if(!StringUtils.isEmpty(responseBean.error)) {
					ToastUtils.showToast(this, responseBean.error);
				}
			}
		}
	}
}
