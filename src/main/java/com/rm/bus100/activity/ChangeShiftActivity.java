/*
 * Lets a passenger move an existing bus ticket order to another shift on a chosen day. The order
 * arrives in the intent, and loadData posts a search through RequestManager. The replies come back
 * on the main thread through EventBus handlers, which keep only shifts with enough spare seats in
 * mBusShiftInfos and copy them, sorted by time or price, into mOrderList for the adapter. Day
 * buttons, the calendar and the filter dialog change the search fields, clear the results and
 * search again. Tapping a shift opens a confirm dialog and changeShift sends the change; a
 * confirmed result reloads the order and hands it to OrderInfoActivity before this screen closes.
 */
package com.rm.bus100.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.BusShiftAdapter;
import com.rm.bus100.adapter.ShiftItemListener;
import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.entity.Company;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.FilterInfo;
import com.rm.bus100.entity.StationInfo;
import com.rm.bus100.entity.request.ChangeShiftRequestBean;
import com.rm.bus100.entity.request.ChangeShiftRequestBean2;
import com.rm.bus100.entity.request.GetRefundInfoRequestBean;
import com.rm.bus100.entity.response.ChangeBusShiftListResponseBean;
import com.rm.bus100.entity.response.ChangeShiftListResponseBean;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.FOnClickListener;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.comparator.BusShiftPriceAscComparator;
import com.rm.bus100.utils.comparator.BusShiftPriceDescComparator;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.utils.DateUtils;
import com.rm.bus100.view.FDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChangeShiftActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ShiftItemListener {
	/**
	 * Shifts from the latest search that passed the seat threshold, in the order the server
	 * returned them. Every re-sort copies from this list. Only the date and filter actions clear
	 * it, so each must do so before loadData or the results of two searches would mix.
	 */
	private List<BusShiftInfo> mBusShiftInfos = new ArrayList<BusShiftInfo>();
	/**
	 * The list the adapter displays and that list positions index into. It is always rebuilt as a
	 * copy of mBusShiftInfos, sorted or reversed.
	 */
	private List<BusShiftInfo> mOrderList = new ArrayList<BusShiftInfo>();
	/**
	 * seatNo is the first passenger's seat and goes into the search; seatNos holds every
	 * passenger's seat joined with commas and goes into the change request. The filter fields stay
	 * null until the filter dialog returns values.
	 */
	private String orderId, subOrderId, seatNos = "", seatNo = "", cityName,
			portName, sendStationName, sendTimes, stationIds, sendDate,
			companyNames, isExpressway, showRemainOnly, mChangeName, oldTime,
			newTime;
	private TextView mStrartTv, mDestinationTv, mDayTv, mPriceTv, mTimeTv,tv_before,tv_next;
	private LinearLayout mTimeLayout, mPriceLayout, mFilterLayout,
			mNoBusShiftLayout;
	private ImageView mBackIv;
	private ListView mTrainLv;
	/**
	 * isTime true shows shifts in received order and false shows them reversed; isPrice true means
	 * ascending price and false descending. These are the states updataView reapplies after a
	 * reload.
	 */
	private boolean isTime, isPrice;
	private BusShiftAdapter mChangeShiftAdapter;
	private List<StationInfo> mStationInfos = new ArrayList<StationInfo>();
	private List<Company> mCompanys = new ArrayList<Company>();
	private FilterInfo mFilter;
	private List<ContactInfo> mContactInfos;// 乘车人信息
	/**
	 * operationFlag picks which sort updataView reapplies: 0 for time, 1 for price.
	 */
	private int operationFlag = 0, loadDataStatus;// 操作标记
	private static final int SEND_DATA_REQUESTCODE = 3;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so the bus stops delivering replies to this
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_change);
		EventBus.getDefault().register(this);
		// Order matters: views must be found before initViewData writes to them, and initData must
		// set sendDate before initViewData compares and loads it.
		initView();
		initData();
		initViewData();
		initEvent();
		setPageName("改签班次列表");
	}

	@Override
	protected void initData() {
		OrderInfoResponseBean mOrderInfo = (OrderInfoResponseBean) getIntent()
				.getSerializableExtra("mOrderInfo");
		cityName = mOrderInfo.getSendCityName();
		portName = mOrderInfo.getEndPortName();
		orderId = mOrderInfo.getOrderId();
		subOrderId = mOrderInfo.getSubOrderId();
		sendStationName = mOrderInfo.getSendStationName();
		oldTime = mOrderInfo.getSendDate() + " " + mOrderInfo.getSendTime();
		mContactInfos = mOrderInfo.getDetailList();
		if (mContactInfos != null && !mContactInfos.isEmpty()) {
			seatNo = mContactInfos.get(0).getSeatNO();
			// Example: passengers with seats 3 and 4 give seatNo "3" and seatNos "3,4"; a single
			// passenger gives no comma.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mContactInfos.size(); i++) {
				sb.append(mContactInfos.get(i).getSeatNO());
				if (i != mContactInfos.size() - 1) {
					sb.append(",");
				}
			}
			seatNos = sb.toString();
		}
		// sendDate has no value before this point, so the first search uses
		// StringUtils.getDefaultSendDate().
		if(TextUtils.isEmpty(sendDate)){
			sendDate = StringUtils.getDefaultSendDate();
		}
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mStrartTv = (TextView) findViewById(R.id.tv_strart);
		mDestinationTv = (TextView) findViewById(R.id.tv_destination);
		tv_before = (TextView) findViewById(R.id.tv_before);
		tv_next = (TextView) findViewById(R.id.tv_next);
		mDayTv = (TextView) findViewById(R.id.tv_day);
		mTrainLv = (ListView) findViewById(R.id.lv_train);
		mTimeLayout = (LinearLayout) findViewById(R.id.ll_time);
		mPriceLayout = (LinearLayout) findViewById(R.id.ll_price);
		mFilterLayout = (LinearLayout) findViewById(R.id.ll_screen);
		mPriceTv = (TextView) findViewById(R.id.tv_price);
		mTimeTv = (TextView) findViewById(R.id.tv_time);
		mNoBusShiftLayout = (LinearLayout) findViewById(R.id.ll_noBusShift);
	}
	/**
	 * GONE rather than INVISIBLE, so a hidden day button takes no space in the layout.
	 */
	public void showOrHiddenNextDay(boolean flag){
		if(flag){
			tv_next.setVisibility(View.VISIBLE);
		}else{
			tv_next.setVisibility(View.GONE);
		}
	}
	public void showOrHiddenBeforeDay(boolean flag){
		if(flag){
			tv_before.setVisibility(View.VISIBLE);
		}else{
			tv_before.setVisibility(View.GONE);
		}
	}
	@Override
	protected void initViewData() {
		// Next-day is hidden on the date StringUtils.getBookDays returns for today, and
		// previous-day is hidden on today, so these buttons cannot step past either end.
		if(sendDate.equals(StringUtils.getBookDays(DateUtils.today()))){
			showOrHiddenNextDay(false);
		}else{
			showOrHiddenNextDay(true);
		}
		if(sendDate.equals(DateUtils.today())){
			showOrHiddenBeforeDay(false);
		}else{
			showOrHiddenBeforeDay(true);
		}
		// Every load of the screen starts with an empty filter, time sort in received order and
		// the neutral price label.
		mFilter = new FilterInfo();
		mNoBusShiftLayout.setVisibility(View.GONE);
		mTimeTv.setText("出发从早到晚");
		isTime = true;
		mPriceTv.setText("价格");
		isPrice = false;
		mStrartTv.setText(cityName);
		mDestinationTv.setText(portName);
		mDayTv.setText(StringUtils.formatDate(sendDate));
		// The adapter holds mOrderList itself, so later sorts of that same list only need
		// notifyDataSetChanged.
		mChangeShiftAdapter = new BusShiftAdapter(mOrderList, sendStationName,
				portName, this, this);
		mTrainLv.setAdapter(mChangeShiftAdapter);
		loadData();
	}

	@Override
	protected void initEvent() {
		mBackIv.setOnClickListener(this);
		tv_before.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		mTimeLayout.setOnClickListener(this);
		mPriceLayout.setOnClickListener(this);
		mFilterLayout.setOnClickListener(this);
		mTrainLv.setOnItemClickListener(this);
		mDayTv.setOnClickListener(this);
	}

	/**
	 * Searches for the current sendDate with the filter fields. The reply arrives as
	 * ChangeBusShiftListResponseBean through EventBus, where the progress dialog opened here is
	 * dismissed.
	 */
	protected void loadData() {
		showProgressDialog(getString(R.string.data_loading));
		ChangeShiftRequestBean bean = new ChangeShiftRequestBean();
		bean.orderId = orderId;
		bean.subOrderId = subOrderId;
		bean.sendDate = sendDate;
		bean.seatNo = seatNo;
		bean.sendTimes = sendTimes;
		bean.companyNames = companyNames;
		bean.isExpressway = isExpressway;
		bean.showRemainOnly = showRemainOnly;
		RequestManager.getInstance().request(2, ApiUrls.getPullChangeShiftsUrl(), bean,
				ChangeBusShiftListResponseBean.class, this);
	}

	public void onEventMainThread(ChangeBusShiftListResponseBean event) {
		// Events reach every registered subscriber, so a reply is handled only when its
		// currentClass is this activity's class.
		if (event != null && getClass() == event.currentClass) {
			dismissProgressDialog();
			if (event.isSucess()) {
				if (!StringUtils.isEmpty(event.shiftList)) {
					List<BusShiftInfo> result = event.shiftList;
					for (int i = 0; i < result.size(); i++) {
						BusShiftInfo mBusShiftInfo = result.get(i);
						// Keeps a shift only when its remaining seats are at least the passenger
						// count plus five. With 2 passengers a shift needs 7 or more seats, so one
						// with 6 is dropped. The seat count is a String read with
						// Integer.parseInt.
						if (Integer.parseInt(mBusShiftInfo.getLeftSeatNum()) >= (mContactInfos
								.size() + 5)) {
							mBusShiftInfos.add(mBusShiftInfo);
						}
					}
				}
				// Companies are replaced on every successful search, so the filter dialog offers
				// those of the latest result.
				mCompanys.clear();
				if (!StringUtils.isEmpty(event.companyList)) {
					mCompanys.addAll(event.companyList);
				}
				// Unless loadDataStatus is 2, the displayed list is emptied first so it holds only
				// the new search; updataView then rebuilds it in the current order.
				if(loadDataStatus !=2){
					mOrderList.clear();
				}
				mOrderList.addAll(mBusShiftInfos);
				// The empty state follows the filtered list, so a day whose shifts all fail the
				// seat threshold still shows it.
				if (mBusShiftInfos.isEmpty()) {
					mNoBusShiftLayout.setVisibility(View.VISIBLE);
				}else {
					mNoBusShiftLayout.setVisibility(View.GONE);
				}
				updataView();
			} else {
				if (!StringUtils.isEmpty(event.error))
					ToastUtils.showToast(this, event.error);
			}
		}
	}

	public void onEventMainThread(ChangeShiftListResponseBean event) {
		if (event != null && getClass() == event.currentClass) {
			dismissProgressDialog();
			if (event.isSucess()) {
				if (!StringUtils.isEmpty(event.resultList)) {
					// The result dialog appears only when the reply has a non-empty resultList.
					// Its confirm sends the "change_search_date" broadcast with date -1 and then
					// reloads the order for the detail screen.
					FDialog.showChangeResultDialog(this, mChangeName, oldTime,
							newTime, event.resultList,
							new FOnClickListener.OnAlertViewClickListener() {

								@Override
								public void confirm() {
									Intent intent = new Intent(
											"change_search_date");
									intent.putExtra("date", -1);
									sendBroadcast(intent);
									requestOrderInfo(orderId);
								}
							});
				}
			} else {
				if (!StringUtils.isEmpty(event.error))
					ToastUtils.showToast(this, event.error);
			}
		}
	}

	/**
	 * Fetches the order detail; the reply arrives as OrderInfoResponseBean.
	 */
	private void requestOrderInfo(String orderId) {
		showProgressDialog(getString(R.string.data_loading));
		GetRefundInfoRequestBean bean = new GetRefundInfoRequestBean();
		bean.orderId = orderId;
		RequestManager.getInstance().request(2, ApiUrls.getOrderDetailUrl(), bean,
				OrderInfoResponseBean.class, this);
	}

	public void onEventMainThread(OrderInfoResponseBean event) {
		if (event != null && this.getClass() == event.currentClass) {
			dismissProgressDialog();
			if (event.isSucess()) {
				// On success the fresh order opens the detail screen and this one closes; on
				// failure this screen still closes after any toast.
				forwordOrderInfo(event);
			} else {
				if (!StringUtils.isEmpty(event.error))
					ToastUtils.showToast(this, event.error);
				finish();
			}
		}
	}

	private void forwordOrderInfo(OrderInfoResponseBean orderInfoResponseBean) {
		Intent intent = new Intent(this, OrderInfoActivity.class);
		intent.putExtra("mOrderInfo", orderInfoResponseBean);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == mBackIv) {
			finish();
		} else if (v == tv_before) {
			// Both day buttons move sendDate by one day, clear the old results, search again, then
			// recheck both buttons against the new date.
			sendDate = StringUtils.getBeforeDay(sendDate);
			mDayTv.setText(StringUtils.formatDate(sendDate));
			mBusShiftInfos.clear();
			loadData();
			if(sendDate.equals(DateUtils.today())){
				showOrHiddenBeforeDay(false);
			}else{
				showOrHiddenBeforeDay(true);
			}
			if(sendDate.equals(StringUtils.getBookDays(DateUtils.today()))){
				showOrHiddenNextDay(false);
			}else{
				showOrHiddenNextDay(true);
			}
		} else if (v == tv_next) {
			sendDate = StringUtils.getNextDay(sendDate);
			mDayTv.setText(StringUtils.formatDate(sendDate));
			mBusShiftInfos.clear();
			loadData();
			if(sendDate.equals(StringUtils.getBookDays(DateUtils.today()))){
				showOrHiddenNextDay(false);
			}else{
				showOrHiddenNextDay(true);
			}
			if(sendDate.equals(DateUtils.today())){
				showOrHiddenBeforeDay(false);
			}else{
				showOrHiddenBeforeDay(true);
			}
		} else if (v == mTimeLayout) {
			orderByTime();
		} else if (v == mPriceLayout) {
			orderByPrice();
		} else if (v == mFilterLayout) {
			// The dialog starts from mFilter. Confirmed choices are copied into the search fields
			// and back into mFilter so the next opening shows them, then results are cleared and
			// reloaded.
			FDialog.showShiftScreenDialog(this, mFilter, mStationInfos,
					mCompanys, new FOnClickListener.OnShiftFilterReturnClickListerner() {

						@Override
						public void returnBusShift(FilterInfo mFilterInfo) {
							mBusShiftInfos.clear();
							stationIds = mFilterInfo.getStationIds();
							sendTimes = mFilterInfo.getSendTime();
							companyNames = mFilterInfo.getCompanyName();
							isExpressway = mFilterInfo.getIsExpressway();
							showRemainOnly = mFilterInfo.getShowRemainOnly();
							mFilter.setCompanyName(companyNames);
							mFilter.setIsExpressway(isExpressway);
							mFilter.setSendTime(sendTimes);
							mFilter.setShowRemainOnly(showRemainOnly);
							mFilter.setStationIds(stationIds);
							loadData();
						}
					});
		} else if(v == mDayTv){
			// The calendar opens with flag "2" and the current date; its pick returns to
			// onActivityResult under SEND_DATA_REQUESTCODE.
			Intent intent = new Intent(this,CalendarActivity.class);
			intent.putExtra("flag", "2");
			intent.putExtra("sendDate", sendDate);
			startActivityForResult(intent,SEND_DATA_REQUESTCODE);
		}
	}

	/**
	 * The row takes its own taps, so a tapped shift is handled as a click on its list item.
	 */
	@Override
	public void onShiftItemClick(View view, BusShiftInfo shift) {
		// indexOf finds the shift by equals in the displayed list, so the position matches what
		// onItemClick reads from mOrderList.
		onItemClick(mTrainLv, view, mOrderList.indexOf(shift), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is copied to a final local so the dialog's confirm callback can pass it to
		// changeShift.
		final int p = position;
		int mLeftSeatNum = Integer.parseInt(mOrderList.get(position)
				.getLeftSeatNum());
		if (mLeftSeatNum > 0) {
			List<ContactInfo> mChangePeopleList = new ArrayList<ContactInfo>();
			// The dialog lists no more passengers than seats left: with 3 passengers and 2 seats
			// only the first two appear.
			if (mContactInfos.size() <= mLeftSeatNum) {
				mChangePeopleList.addAll(mContactInfos);
			} else {
				for (int i = 0; i < mLeftSeatNum; i++) {
					mChangePeopleList.add(mContactInfos.get(i));
				}
			}
			// mChangeName and newTime are kept in fields because the result dialog shown after the
			// change reply reuses them with oldTime.
			mChangeName = cityName + " - " + portName;
			newTime = sendDate + " "
					+ mOrderList.get(position).getSendTime();
			FDialog.showChangeDialog(this, mChangeName, oldTime, newTime,
					mChangePeopleList, new FOnClickListener.OnAlertViewClickListener() {

						@Override
						public void confirm() {
							changeShift(p);
						}
					});
		} else {
			ToastUtils.showToast(this, "该班次已无票！");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed calendar pick changes the date; cancelling keeps the current results.
		if (requestCode == SEND_DATA_REQUESTCODE
				&& resultCode == RESULT_OK) {
			if (data != null) {
				// The returned date goes through StringUtils.formatDate before it is compared with
				// today and the last bookable day.
				sendDate = StringUtils.formatDate(data
						.getStringExtra("sendDate"));
				if(sendDate.equals(StringUtils.getBookDays(DateUtils.today()))){
					showOrHiddenNextDay(false);
				}else{
					showOrHiddenNextDay(true);
				}
				if(sendDate.equals(DateUtils.today())){
					showOrHiddenBeforeDay(false);
				}else{
					showOrHiddenBeforeDay(true);
				}
				mDayTv.setText(StringUtils.formatDate(sendDate));
				mBusShiftInfos.clear();
				loadData();
			}
		}
	}

	/**
	 * Each tap flips the price order and starts again from the received list. Because initViewData
	 * sets isPrice false, the first tap sorts ascending and the next descending. The time label is
	 * reset and operationFlag is set to 1, so reloads keep price order.
	 */
	private void orderByPrice() {
		if (isPrice) {
			mPriceTv.setText("价格从高到低");
			isPrice = false;
			mOrderList.clear();
			mOrderList.addAll(mBusShiftInfos);
			BusShiftPriceDescComparator comp = new BusShiftPriceDescComparator();
			Collections.sort(mOrderList, comp);
			mChangeShiftAdapter.notifyDataSetChanged();
		} else {
			mPriceTv.setText("价格从低到高");
			isPrice = true;
			mOrderList.clear();
			mOrderList.addAll(mBusShiftInfos);
			BusShiftPriceAscComparator comp = new BusShiftPriceAscComparator();
			Collections.sort(mOrderList, comp);
			mChangeShiftAdapter.notifyDataSetChanged();
		}
		mTimeTv.setText("时间");
		isTime = false;
		operationFlag = 1;
	}

	/**
	 * Time order relies on the server's order: the list as received counts as earliest first, and
	 * its reverse as latest first. Because isTime starts true, the first tap shows the reversed
	 * list. The method sets operationFlag to 0 and clears the price state.
	 */
	private void orderByTime() {
		if (isTime) {
			mTimeTv.setText("出发从晚到早");
			isTime = false;
			mOrderList.clear();
			mOrderList.addAll(mBusShiftInfos);
			Collections.reverse(mOrderList);
			mChangeShiftAdapter.notifyDataSetChanged();
		} else {
			mTimeTv.setText("出发从早到晚");
			isTime = true;
			mOrderList.clear();
			mOrderList.addAll(mBusShiftInfos);
			mChangeShiftAdapter.notifyDataSetChanged();
		}
		isPrice = false;
		mPriceTv.setText("价格");
		operationFlag = 0;
	}

	/**
	 * Reapplies the last chosen sort, without toggling, after a search refills mBusShiftInfos. For
	 * example, after ascending price is chosen, the next day's shifts are sorted ascending again.
	 */
	private void updataView() {
		if (operationFlag == 0) {
			if (isTime) {
				mTimeTv.setText("出发从早到晚");
				mOrderList.clear();
				mOrderList.addAll(mBusShiftInfos);
				mChangeShiftAdapter.notifyDataSetChanged();
			} else {
				mTimeTv.setText("出发从晚到早");
				mOrderList.clear();
				mOrderList.addAll(mBusShiftInfos);
				Collections.reverse(mOrderList);
				mChangeShiftAdapter.notifyDataSetChanged();
			}
			isPrice = false;
			mPriceTv.setText("价格");
		} else if (operationFlag == 1) {
			if (isPrice) {
				mPriceTv.setText("价格从低到高");
				mOrderList.clear();
				mOrderList.addAll(mBusShiftInfos);
				BusShiftPriceAscComparator comp = new BusShiftPriceAscComparator();
				Collections.sort(mOrderList, comp);
				mChangeShiftAdapter.notifyDataSetChanged();
			} else {
				mPriceTv.setText("价格从高到低");
				mOrderList.clear();
				mOrderList.addAll(mBusShiftInfos);
				BusShiftPriceDescComparator comp = new BusShiftPriceDescComparator();
				Collections.sort(mOrderList, comp);
				mChangeShiftAdapter.notifyDataSetChanged();
			}
			mTimeTv.setText("时间");
			isTime = false;
		}
	}

	/**
	 * Confirms the change for the shift at p in mOrderList, sending every seat in seatNos with
	 * that shift's number and time. The reply is handled by
	 * onEventMainThread(ChangeShiftListResponseBean).
	 */
	private void changeShift(int p) {
		showProgressDialog("改签中...");
		ChangeShiftRequestBean2 bean2 = new ChangeShiftRequestBean2();
		bean2.orderId = orderId;
		bean2.subOrderId = subOrderId;
		bean2.sendDate = sendDate;
		bean2.seatNos = seatNos;
		bean2.sendTime = mOrderList.get(p).getSendTime();
		bean2.shiftNum = mOrderList.get(p).getShiftNum();
		RequestManager.getInstance().request(2, ApiUrls.getConfirmChangeUrl(), bean2,
				ChangeShiftListResponseBean.class, this);
	}
}
