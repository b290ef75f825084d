/*
 * Trip list screen that loads the member's orders into a pull-to-refresh list and, when an order
 * is selected, fetches its shift and passes the first shift to the OnBusShiftSelectListener.
 * Requests go through RequestManager, and answers arrive as EventBus events to the
 * onEventMainThread overloads, which drop responses whose currentClass is not this class. The
 * fragment registers with EventBus in onCreateView and unregisters in onDestroyView, so events are
 * handled only while the view exists. The orders list is handed to the adapter, and each change to
 * it below is followed by notifyDataSetChanged.
 */
package com.rm.bus100.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.OrderListAdapter2;
import com.rm.bus100.adapter.OrderSelectListener;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.entity.request.GetRefundInfoRequestBean;
import com.rm.bus100.entity.request.OrderListRequestBean;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.entity.response.OrderListResponseBean;
import com.rm.bus100.entity.response.ShiftListResponseBean;
import com.rm.bus100.flags.BoolStringHolder;
import com.rm.bus100.flags.NoOpFlag;
import com.rm.bus100.eventbus.OnTabClickEvent;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.PullToRefreshLayout;
import com.rm.bus100.view.pullableview.PullableListView;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyTravelFragment extends BaseFragment implements OrderSelectListener
{
	private PullableListView orderListView;
	private OrderListAdapter2 orderAdapter;

	List<OrderInfoResponseBean> orders = new ArrayList<>();

	public final static String KEY_MID = "BUNDLE_MID";

	public final static String KEY_CURRENT_PAGE = "BUNDLE_CURRENTPAGE";
	
	private PullToRefreshLayout refreshLayout;

	/**
	 * May be null; a shift result is then dropped without navigation.
	 */
	private OnBusShiftSelectListener shiftListener;
	private BusShiftInfo shiftInfo;
	/**
	 * Makes the tab-triggered load happen at most once.
	 */
	private boolean isAutoLoaded = false;

	private View rootView;

	/**
	 * Chooses between appending to and replacing orders when a list response arrives.
	 */
	private boolean isLoadMore = false;
	
	/**
	 * Read from AppPrefs in onCreate and read again when an enabled BoolStringHolder event
	 * arrives.
	 */
	private String memberId;

	private ViewGroup noOrderLayout;

	private View noNetLayout;

	/**
	 * Static forwarder to requestOrders with the same progress flag.
	 */
	static void access$3800(MyTravelFragment fragment, boolean showProgress)
	{
		fragment.requestOrders(showProgress);
	}

	/**
	 * Requests the order list for memberId; the OrderListResponseBean handler processes the
	 * answer.
	 */
	void requestOrders(boolean showProgress)
	{
		if(showProgress)
			showProgress();
		OrderListRequestBean bean = new OrderListRequestBean();
		bean.mId = memberId;
		RequestManager.getInstance().request(2,
				ApiUrls.getTravelOrderUrl(), bean,
				OrderListResponseBean.class, this);
	}

	/**
	 * Shows a progress dialog labelled for map data, then asks for the order's shifts; the
	 * ShiftListResponseBean handler hides it.
	 */
	private void requestShiftInfo(String orderId)
	{
		showProgress("获取地图信息");
		GetRefundInfoRequestBean bean = new GetRefundInfoRequestBean();
		bean.orderId = orderId;
		RequestManager.getInstance().request(2,
				ApiUrls.getOrderShiftUrl(), bean,
				ShiftListResponseBean.class, this);
	}
	
	public static MyTravelFragment newInstance()
	{
		MyTravelFragment fragment = new MyTravelFragment();

		return fragment;
	}

	/**
	 * Hides the back tab, sets the title and wires the refresh layout and the list to their
	 * listeners and adapter.
	 */
	private void initViews()
	{
		rootView.findViewById(R.id.ll_tab_back).setVisibility(View.GONE);
				
		((TextView) rootView.findViewById(R.id.tv_head_title))
		.setText("我的行程");
		
		refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		noOrderLayout = (ViewGroup) rootView.findViewById(R.id.rl_no_order);
		noNetLayout = rootView.findViewById(R.id.rl_no_net);
		// 下拉刷新事件监听器
		refreshLayout.setOnRefreshListener(new MyTravelRefreshListener(this));
		orderListView = (PullableListView) rootView.findViewById(R.id.content_view);
		orderAdapter = new OrderListAdapter2(orders, getActivity(), this);
		orderListView.setAdapter(orderAdapter);
		orderListView.setOnItemClickListener(new MyTravelItemClickListener(this));
	}
	
	/**
	 * Ends a load-more gesture and resets isLoadMore so the next response is treated as a full
	 * refresh.
	 */
	final void finishRefresh()
	{
		refreshLayout.loadMoreFinish(1);
		isLoadMore = false;
	}
	
	/**
	 * Leaves refreshLayout's visibility unchanged.
	 */
	private void showNoOrder()
	{
		noOrderLayout.setVisibility(View.VISIBLE);
		noNetLayout.setVisibility(View.GONE);
	}
	
	private void showOrderList()
	{
		noNetLayout.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.VISIBLE);
		noOrderLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onOrderSelected(OrderInfoResponseBean order)
	{
		// Selecting an order starts the shift lookup instead of navigating directly.
		requestShiftInfo(order.getOrderId());
	}
	
	public void setShiftListener(OnBusShiftSelectListener listener)
	{
		this.shiftListener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		memberId = AppPrefs.getInstance().getMId();
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Registration here is paired with the unregister in onDestroyView.
		EventBus.getDefault().register(this);
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_my_travel, null);
			
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
		return rootView;

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	// ===========================================================
	// Event
	// ===========================================================
	public void onEventMainThread(OnTabClickEvent event)
	{
		if(event.tab_index == 2)
		{
			if(orders.isEmpty())
			{
				if(!isAutoLoaded)
				{
					isAutoLoaded = true;
					requestOrders(true);
				}
			}
			else
			{
				
			}
		}
	}
	
	/**
	 * Forces a reload with a progress dialog.
	 */
	public void onEventMainThread(NoOpFlag event)
	{
		requestOrders(true);
	}
	
	/**
	 * When enabled is false the list is emptied; when it is true memberId is re-read and the
	 * orders are fetched without a progress dialog.
	 */
	public void onEventMainThread(BoolStringHolder holder)
	{
		if(!holder.enabled)
		{
			orders.clear();
			orderAdapter.notifyDataSetChanged();
		}
		else
		{
			memberId = AppPrefs.getInstance().getMId();
			requestOrders(false);
		}
	}
	

	/**
	 * On success a load-more result is appended and a refresh result replaces the list. A refresh
	 * with a null orderList empties the list and shows the no-order view.
	 */
	public void onEventMainThread(OrderListResponseBean response)
	{
		if(response == null || getClass() != response.currentClass)
			return;

		hideProgress();
		if(response.isSucess())
		{
			if(isLoadMore)
			{
				refreshLayout.loadMoreFinish(0);
				// A null list after a load-more leaves the current orders as they are.
				if(response.orderList != null)
				{
					orders.addAll(response.orderList);
					orderAdapter.notifyDataSetChanged();
					if(!orders.isEmpty())
						showOrderList();
					else
						showNoOrder();
				}
				else
				{
				}
			}
			else
			{
				refreshLayout.refreshFinish(0);
				if(response.orderList != null )
				{
					orders.clear();
					orders.addAll(response.orderList);
					orderAdapter.notifyDataSetChanged();
					if(!orders.isEmpty())
						showOrderList();
					else
						showNoOrder();
				}
				else
				{
					orders.clear();
					orderAdapter.notifyDataSetChanged();
					showNoOrder();
				}
			}
		}
		else
		{
			// When isOffline is true the list is emptied and the no-net view shown. Otherwise
			// the no-order view and the error toast appear only if no orders are held yet.
			// refreshFinish(2) runs on every failure.
			if(response.isOffline())
			{
				orders.clear();
				orderAdapter.notifyDataSetChanged();
				noNetLayout.setVisibility(View.VISIBLE);
				noOrderLayout.setVisibility(View.GONE);
			}
			else
				if(StringUtils.isEmpty(orders))
				{
					noNetLayout.setVisibility(View.GONE);
					noOrderLayout.setVisibility(View.VISIBLE);
					ToastUtils.showToast(getActivity(),
							response.error);
				}
			// 出错
			refreshLayout
					.refreshFinish(2);
		}

	}

	/**
	 * Only the first shift is used; an empty list or a failure shows a toast, preferring the
	 * server's error text.
	 */
	public void onEventMainThread(ShiftListResponseBean response)
	{
		if(response == null || getClass() != response.currentClass)
			return;

		hideProgress();
		if(response.isSucess())
		{
			if(!StringUtils.isEmpty(response.shiftList))
			{
				shiftInfo = response.shiftList.get(0);
				
				// 去地图
				if(shiftListener != null)
					shiftListener.onShiftSelected(shiftInfo);
			}
			else
				ToastUtils.showToast(getActivity(), "地图加载失败");
		}
		else
		{
			if(!StringUtils.isEmpty(response.error))
				ToastUtils.showToast(getActivity(), response.error);
			else
				ToastUtils.showToast(getActivity(), "地图加载失败");
		}
	}

	// ===========================================================
	// Interface Implementions
	// ===========================================================

	@Override
	public void onPause()
	{
		// Page tracking for "我的行程列表", paired with onPageStart in onResume.
		super.onPause();
		TCAgent.onPageEnd (getActivity(), "我的行程列表");
	}


	@Override
	public void onResume()
	{
		super.onResume();
		TCAgent.onPageStart(getActivity(), "我的行程列表");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Runs on every view creation, so the views and the adapter are rebound to the reused
		// rootView each time.
		initViews();
	}
}
