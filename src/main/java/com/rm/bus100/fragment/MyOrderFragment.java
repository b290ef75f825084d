/*
 * Shows one page of a paged order list inside a ViewPager, and its currentPage argument picks the
 * order state and date range it asks for. Requests go through RequestManager with this fragment
 * passed along. Results come back through the onEventMainThread overloads, which ignore events for
 * another class and, except for refund and delete, for another page. pageNo and loadMore carry the
 * paging state from a request to its response: a refresh resets them and a failed load-more rolls
 * them back. Refund and delete take more than one step, so the row callbacks save orderId, seatNo
 * or delOrderInfo in fields that later responses read.
 */
package com.rm.bus100.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rm.bus100.R;
import com.rm.bus100.activity.OrderInfoActivity;
import com.rm.bus100.adapter.MyOrderAdapter;
import com.rm.bus100.app.ConfigManager;
import com.rm.bus100.entity.request.CancelOrderRequestBean;
import com.rm.bus100.entity.request.DeleteOrderRequestBean;
import com.rm.bus100.entity.request.OrderListRequestBean;
import com.rm.bus100.entity.request.RefundFeeRequestBean;
import com.rm.bus100.entity.response.CancelOrderResponseBean;
import com.rm.bus100.entity.response.DeleteOrderResponseBean;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.entity.response.OrderListResponseBean;
import com.rm.bus100.entity.response.RefundFeeResponseBean;
import com.rm.bus100.entity.response.RefundResponseBean;
import com.rm.bus100.eventbus.OrderDelEvent;
import com.rm.bus100.eventbus.OrderUngoEvent;
import com.rm.bus100.eventbus.UserChangeEvent;
import com.rm.bus100.callback.OrderCallback;
import com.rm.bus100.utils.MoneyUtils;
import com.rm.bus100.utils.FOnClickListener;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.FDialog;
import com.rm.bus100.view.PullToRefreshLayout;
import com.rm.bus100.view.PullToRefreshListener;
import com.rm.bus100.view.OnTabSelectedCallback;
import com.rm.bus100.view.pullableview.PullableListView;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class MyOrderFragment extends BaseFragment implements OnTabSelectedCallback {

	/**
	 * Argument keys written by newInstance and read back in onCreate.
	 */
	public static final String BUNDLE_CURRENTPAGE = "BUNDLE_CURRENTPAGE";
	public static final String BUNDLE_MID = "BUNDLE_MID";

	private View rootView;
	private PullToRefreshLayout ptrl;
	private PullableListView listView;
	/**
	 * 1-based number of the last page requested; getDate resets it to 1, loadMoreDate increments
	 * it, and a failed response lowers it again.
	 */
	private int pageNo = 1;
	/**
	 * Which tab this instance is: 0 asks for orderState "9" with no date range, 1 asks for "0",
	 * and any other value sends an empty state; responses are matched on it.
	 */
	private int currentPage;
	private String mId;
	/**
	 * Set by the row callbacks; refundRequest later reads orderId and seatNo, after the fee
	 * response and the user's confirm.
	 */
	private String orderId;
	private String seatNo;
	private OrderInfoResponseBean delOrderInfo;
	private MyOrderAdapter myOrderAdapter;
	private static final int pageSize = 10;
	/** 查询起始日期的选项，见 getOrderStartDate */
	private int datePosition = 0;

	/**
	 * Handed to MyOrderAdapter and never reassigned; every clear, addAll or remove is followed by
	 * notifyDataSetChanged.
	 */
	private List<OrderInfoResponseBean> mOrderInfos = new ArrayList<OrderInfoResponseBean>();

	private ViewGroup rl_no_order;
	private View rl_no_net;
	@Override
	public void onTabSelected(int position) {
		// Refreshes without a progress dialog, and only when the selected position is this
		// instance's own page.
		if (position == currentPage) {
			// 刷新列表
			getDate(false);
		}
	}
	
	/**
	 * 加载更多
	 */
	private boolean loadMore = false;

	/**
	 * Selecting this tab's page in the pager refreshes it, as a tap on its tab does.
	 */
	public void setViewPager(ViewPager viewPager) {
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Skips selections that arrive before onCreateView has inflated this fragment's
				// layout.
				if (rootView != null) {
					onTabSelected(position);
				}
			}
		});
	}

	public static MyOrderFragment newInstance(int currentPage,String mId) {
		MyOrderFragment fragment = new MyOrderFragment();
		Bundle args = new Bundle();
		// An empty mId falls back to the id stored in ConfigManager.
		if(StringUtils.isEmpty(mId)){
			mId = ConfigManager.instance().getMId();
		}
		args.putInt(BUNDLE_CURRENTPAGE, currentPage);
		args.putString(BUNDLE_MID, mId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			currentPage = args.getInt(BUNDLE_CURRENTPAGE);
			mId = args.getString(BUNDLE_MID);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Posts true only when page 0 is being shown; hiding page 0, or any call on another page,
		// posts false.
		if (isVisibleToUser && currentPage == 0) {
			EventBus.getDefault().post(new OrderUngoEvent(true));
		} else {
			EventBus.getDefault().post(new OrderUngoEvent(false));
		}

	}

	@Override
	public void onDestroyView() {
		// Pairs with the register call in onCreateView, so each view creation and destruction
		// keeps EventBus registration balanced.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		// rootView outlives view destruction and is reused, so the receiver is registered once per
		// instance, matching the single unregister in onDestroy.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_my_order, null);
			registerBoradcastReceiver();
		}
		// A reused rootView may still belong to its old container, and Android refuses to add a
		// view that has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs on every view creation, so each one builds a new adapter and starts a load with the
		// progress dialog shown.
		initView();
	}

	private void initView() {
		ptrl = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		rl_no_order = (ViewGroup) rootView.findViewById(R.id.rl_no_order);
		rl_no_net = rootView.findViewById(R.id.rl_no_net);
		ptrl.setOnRefreshListener(new PullToRefreshListener() {
			@Override
			public void onPullDownRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉操作
				getDate(false);
			}

			@Override
			public void onPullUpLoad(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				loadMoreDate();
			}
		});

		listView = (PullableListView) rootView.findViewById(R.id.content_view);
		myOrderAdapter = new MyOrderAdapter(mOrderInfos, getActivity(),
				listener);
		listView.setAdapter(myOrderAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the tapped order, passing the whole row under the "mOrderInfo" extra.
				Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
				intent.putExtra("mOrderInfo", (Serializable) mOrderInfos.get(position));
				startActivity(intent);
			}
		});
		getDate(true);
	}
	
	private void loadMoreDate(){
		// More rows are requested only if the list filled every page so far: with pageNo 2 and
		// pageSize 10 it needs more than 19 rows, and a short last page means there is nothing
		// more to load.
		if(mOrderInfos.size() > (pageNo*pageSize-1)){
			pageNo++;
			OrderListRequestBean bean = new OrderListRequestBean();
			bean.mId = mId;
			bean.pageNo = pageNo +"";
			bean.pageSize = pageSize+"";
			// Same state mapping and date range as getDate, so appended pages match the query of
			// page 1.
			bean.orderState = currentPage == 0 ? "9" : (currentPage == 1 ? "0"
					: "");
			if (currentPage != 0) {
				bean.orderDateStart = getOrderStartDate(datePosition);
				bean.orderDateEnd = getOrderStartDate(0);
			}
			bean.currentPage = currentPage;
			RequestManager.getInstance().request(2,
					ApiUrls.getPullOrdersUrl(), bean, OrderListResponseBean.class,
					MyOrderFragment.this);
			// Makes the list response append this page instead of replacing the rows.
			loadMore = true;
		}else{
			// 没有更多数据
			ptrl.loadMoreFinish(1);
			loadMore = false;
		}
	}

	/**
	 * Reloads from page 1; flag only decides whether a progress dialog appears. Clearing loadMore
	 * makes the next list response replace the rows.
	 */
	private void getDate(boolean flag) {
		if (flag)
			showProgress("正在获取订单列表");

		pageNo = 1;
		loadMore = false;
		OrderListRequestBean bean = new OrderListRequestBean();
		bean.mId = mId;
		bean.pageNo = pageNo +"";
		bean.pageSize = pageSize+"";
		bean.orderState = currentPage == 0 ? "9" : (currentPage == 1 ? "0" : "");
		if (currentPage != 0) {
			bean.orderDateStart = getOrderStartDate(datePosition);
			bean.orderDateEnd = getOrderStartDate(0);
		}
		bean.currentPage = currentPage;
		RequestManager.getInstance().request(2, ApiUrls.getPullOrdersUrl(),
				bean, OrderListResponseBean.class, MyOrderFragment.this);
	}

	/**
	 * Logging out empties the list; logging in only updates mId and does not reload.
	 */
	public void onEventMainThread(UserChangeEvent event) {
		if (!event.islogin) {
			mOrderInfos.clear();
			myOrderAdapter.notifyDataSetChanged();
		} else {
			mId = ConfigManager.instance().getMId();
		}
	}

	/**
	 * 订单列表数据请求
	 * 
	 * @param event
	 */
	public void onEventMainThread(OrderListResponseBean event) {
		// Each page instance is registered, so without the class and currentPage check every tab
		// would also apply the lists meant for the other tabs.
		if (event != null && MyOrderFragment.this.getClass() == event.currentClass && event.currentPage == currentPage) {
			hideProgress();
			if (event.isSucess()) {
				// 加载更多
				if(loadMore){
					// Appends; a null orderList leaves both the rows and the views as they were.
					ptrl.loadMoreFinish(0);
					if (event.orderList != null) {
						mOrderInfos.addAll(event.orderList);
						myOrderAdapter.notifyDataSetChanged();
						if (!mOrderInfos.isEmpty()) {
							showListView();
						} else {
							showNoOrderView();
						}
					}
				}else{ //下拉刷新
					// Replaces the rows; a null orderList counts as an empty result.
					ptrl.refreshFinish(0);
					if (event.orderList != null) {
						mOrderInfos.clear();
						mOrderInfos.addAll(event.orderList);
						myOrderAdapter.notifyDataSetChanged();
						if (!mOrderInfos.isEmpty()) {
							showListView();
						} else {
							showNoOrderView();
						}
					}else{
						mOrderInfos.clear();
						myOrderAdapter.notifyDataSetChanged();
						showNoOrderView();
					}
				}
				
			} else {
				// Offline drops all rows and shows the no-network view instead of the empty view.
				if(event.isOffline()){
					mOrderInfos.clear();
					myOrderAdapter.notifyDataSetChanged();
					rl_no_net.setVisibility(View.VISIBLE);
					rl_no_order.setVisibility(View.GONE);
				}else{
					// Other errors show the empty view and a toast only when no rows are held;
					// otherwise the existing rows stay on screen.
					if(mOrderInfos == null || StringUtils.isEmpty(mOrderInfos)){
						rl_no_net.setVisibility(View.GONE);
						rl_no_order.setVisibility(View.VISIBLE);
						ToastUtils.showToast(getActivity(), event.error);
					}
				}
				// A failed refresh keeps the rows held, so pageNo goes back to the pages they fill.
				if (!loadMore) pageNo = Math.max(1, (mOrderInfos.size() + pageSize - 1) / pageSize);
				// A failed load-more undoes the pageNo++ from loadMoreDate: a failed request for
				// page 3 sets pageNo back to 2, so the next pull asks for page 3 again.
				if (loadMore) {
					ptrl.loadMoreFinish(2);
					pageNo--;
					loadMore = false;
				}
				// Called on every failure, load-more included.
				ptrl.refreshFinish(2);
			}
		}
	}

	/**
	 * 取消订单
	 * 
	 * @param event
	 */
	public void onEventMainThread(CancelOrderResponseBean event) {
		if (event != null && MyOrderFragment.this.getClass() == event.currentClass && event.currentPage == currentPage) {
			hideProgress();
			if (event.isSucess()) {
				ToastUtils.showToast(getActivity(), "取消订单成功");
				// With date -1, every registered instance answers this broadcast with
				// getDate(false), so all tabs reload with their current date ranges.
				Intent intent_change = new Intent(
						"change_search_date");
				intent_change.putExtra("date", -1);
				getActivity().sendBroadcast(intent_change);
			} else {
				ToastUtils.showToast(getActivity(), event.error);
			}
		}
	}

	public void onEventMainThread(RefundFeeResponseBean event) {
		if (event != null && MyOrderFragment.this.getClass() == event.currentClass && event.currentPage == currentPage) {
			hideProgress();
			if (event.isSucess()) {
				String msg = "";
				// A missing or "0" refundDiscountFee picks the plain prompt, and any other value
				// adds the coupon warning; refundChargeFee is formatted with
				// MoneyUtils.fenStringToYuan.
				if (StringUtils.isEmpty(event.refundDiscountFee)|| "0".equals(event.refundDiscountFee)) {// 非优惠券
					msg = "退票将收取手续费"
							+ MoneyUtils.fenStringToYuan(event.refundChargeFee)
							+ "元，确认退票？";
				} else {// 优惠券
					msg = "退票将收取手续费"
							+ MoneyUtils.fenStringToYuan(event.refundChargeFee)
							+ "元，确定要退票吗？（本单包含优惠券，退款后，优惠券即为已使用）  ";
				}

				FDialog.showDialogHint(getActivity(), "", msg , new FOnClickListener.OnAlertViewClickListener() {
					@Override
					public void confirm() {
						// The refund uses the orderId and seatNo saved in listener.onRefund, not
						// values from this event.
						refundRequest();// 退票
					}
				});

			} else {
				ToastUtils.showToast(getActivity(), event.error);
			}
		}
	}

	public void onEventMainThread(RefundResponseBean event) {
		if (event != null&&MyOrderFragment.this.getClass() == event.currentClass) {
			// Unlike the list, cancel and fee handlers, this hides the progress for a response
			// from any page of this class; only the toast and broadcast depend on the page match.
			hideProgress();
			if (event.currentPage == currentPage) {
				if (event.isSucess()) {
					ToastUtils.showToast(getActivity(), "退票成功");
					Intent intent_change = new Intent(
							"change_search_date");
					intent_change.putExtra("date", -1);
					getActivity().sendBroadcast(intent_change);
				} else {
					ToastUtils.showToast(getActivity(), event.error);
				}
			}
		}
	}

	public void onEventMainThread(DeleteOrderResponseBean event) {
		if (event != null && MyOrderFragment.this.getClass() == event.currentClass) {
			hideProgress();
			if (event.currentPage == currentPage) {
				if (event.isSucess()) {
				// Removal goes through OrderDelEvent so every tab drops the order, not just this
				// one. delOrderInfo is set in listener.onDeleteOrder.
				EventBus.getDefault().post(new OrderDelEvent(delOrderInfo));
				// onDeleteOrder sets this again before the next delete request.
				delOrderInfo = null;
				} else {
					ToastUtils.showToast(getActivity(), event.error);
				}
			}
		}
	}

	// 用于接收订单删除事件
	public void onEventMainThread(OrderDelEvent event) {
		// A null orderInfo, as posted when delOrderInfo was unset, is ignored.
		if(event.orderInfo == null){
			return;
		}if(mOrderInfos!=null&&!mOrderInfos.isEmpty()){
			OrderInfoResponseBean mDeleteInfo = null; //删除记录
			for (OrderInfoResponseBean mOrderInfo : mOrderInfos) {
				// Rows are matched by orderId and only the first match is removed; the views
				// change only if a row was removed.
				if(mOrderInfo.getOrderId().equals(event.orderInfo.getOrderId())){
					mDeleteInfo = mOrderInfo;
					break;
				}			}
			if(mDeleteInfo!=null){
				mOrderInfos.remove(mDeleteInfo);
				myOrderAdapter.notifyDataSetChanged();
				if (mOrderInfos.isEmpty()) {
					showNoOrderView();
				}else{
					showListView();
				}
			}	
		}else{
			return;
		}
	}


	/**
	 * Leaves ptrl's visibility unchanged; showListView makes it visible again.
	 */
	private void showNoOrderView() {
		rl_no_order.setVisibility(View.VISIBLE);
		rl_no_net.setVisibility(View.GONE);
	}

	private void showListView() {
		rl_no_net.setVisibility(View.GONE);
		ptrl.setVisibility(View.VISIBLE);
		rl_no_order.setVisibility(View.GONE);
	}


	/**
	 * Passed to MyOrderAdapter; onShowDetail and onChangeShift do nothing here.
	 */
	private OrderCallback listener = new OrderCallback() {

		@Override
		public void onShowDetail(OrderInfoResponseBean info) {
		}

		@Override
		public void onChangeShift(int position) {
		}

		@Override
		public void onRefund(String orderId, String seatNo, OrderInfoResponseBean info) {
			MyOrderFragment.this.orderId = orderId;
			MyOrderFragment.this.seatNo = seatNo;
			// First step only: the fee response opens a confirm dialog, and the refund itself is
			// sent from there.
			refundFeeRequest(orderId, seatNo);
		}

		@Override
		public void onDeleteOrder(OrderInfoResponseBean info) {
			MyOrderFragment.this.orderId = info.getOrderId();
			// Kept until the delete response arrives, which posts it in an OrderDelEvent.
			MyOrderFragment.this.delOrderInfo = info;
			deleteOrderRequest(info.getOrderId());
		}

		@Override
		public void onCancelOrder(String orderId) {
			MyOrderFragment.this.orderId = orderId;
			cancelOrderRequest(orderId);
		}
	};

	/**
	 * Turns a date option into a string in R.string.date_fmt: 0 gives today, 1 one month back, 2
	 * three months back, 3 one year back, and 4 a fixed literal. Any other value gives today, and
	 * option 0 also serves as the end of the range.
	 */
	private String getOrderStartDate(int position) {
		GregorianCalendar gc = new GregorianCalendar();
		SimpleDateFormat sdf = new SimpleDateFormat(
				getString(R.string.date_fmt), Locale.CHINESE);
		String datestr = sdf.format(gc.getTime());
		switch (position) {
		case 0:
			break;
		case 1:
			gc.add(GregorianCalendar.MONTH, -1);
			datestr = sdf.format(gc.getTime());
			break;
		case 2:
			gc.add(GregorianCalendar.MONTH, -3);
			datestr = sdf.format(gc.getTime());
			break;
		case 3:
			gc.add(GregorianCalendar.YEAR, -1);
			datestr = sdf.format(gc.getTime());
			break;
		case 4:
			datestr = "2015-04-01";
			break;
		}
		return datestr;
	}

	/**
	 * BroadcastReceiver更新数据
	 */
	// 创建自定义广播接收器
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("change_search_date".equals(action)) {
				// -1, which is also the default when the extra is missing, reloads the current
				// range without a dialog; any other value becomes datePosition and reloads with
				// the progress dialog.
				int tmp = intent.getIntExtra("date", -1);
				if (-1 != tmp) {
					datePosition = intent.getIntExtra("date", 0);
					getDate(true);
				} else {
					getDate(false);
				}
			}
		}
	};

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("change_search_date");
		// 注册广播
		getActivity().registerReceiver(broadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroy() {
		// Matches the one-time registration made on first inflate in onCreateView.
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts TCAgent page timing under the same name that onPause ends.
		TCAgent.onPageStart(getActivity(), "我的订单列表");
	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(getActivity(), "我的订单列表");
	}

	private void refundFeeRequest(String orderId, String seatNo) {
		showProgress("获取退票费用");
		RefundFeeRequestBean bean = new RefundFeeRequestBean();
		bean.orderId = orderId;
		bean.seatNo = seatNo;
		bean.mId = mId;
		bean.currentPage = currentPage;
		RequestManager.getInstance().request(2, ApiUrls.getRefundTckInfoUrl(),
				bean, RefundFeeResponseBean.class, MyOrderFragment.this);
	}

	private void refundRequest() {
		showProgress("正在退票");
		// The actual refund reuses RefundFeeRequestBean, filled from the orderId and seatNo saved
		// in onRefund.
		RefundFeeRequestBean bean = new RefundFeeRequestBean();
		bean.orderId = orderId;
		bean.seatNo = seatNo;
		bean.mId = mId;
		bean.currentPage = currentPage;
		RequestManager.getInstance().request(2, ApiUrls.getRefundTckUrl(), bean,
				RefundResponseBean.class, MyOrderFragment.this);
	}

	private void deleteOrderRequest(String orderId) {
		showProgress("正在删除订单");
		// The response goes to onEventMainThread(DeleteOrderResponseBean), which broadcasts the
		// removal to all tabs.
		DeleteOrderRequestBean delbean = new DeleteOrderRequestBean();
		delbean.orderId = orderId;
		delbean.mId = mId;
		delbean.currentPage = currentPage;
		RequestManager.getInstance().request(2, ApiUrls.getDeleteOrderUrl(),
				delbean, DeleteOrderResponseBean.class, MyOrderFragment.this);
	}

	private void cancelOrderRequest(String orderId) {
		showProgress("正在取消订单");
		// The response only shows a toast and, on success, sends the reload broadcast; the list
		// does not change here.
		CancelOrderRequestBean bean = new CancelOrderRequestBean();
		bean.mId = mId;
		bean.notes = "";
		bean.orderId = orderId;
		bean.currentPage=currentPage;
		RequestManager.getInstance().request(2, ApiUrls.getCancelOrderUrl(),
				bean, CancelOrderResponseBean.class, MyOrderFragment.this);
	}
}
