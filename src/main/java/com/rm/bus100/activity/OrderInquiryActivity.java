/*
 * Runs the order-filling screen for one bus shift. It takes the shift and its ticket details from
 * the intent, shows route, seats and prices, and lets a signed-in user pick passengers, a discount
 * and another departure time before submitting the order. Requests go out through BusApi or
 * RequestManager, and their response beans come back on the EventBus. Each passenger change posts
 * ChangeRiderEvent, whose handler recomputes the total in fen through computeTotal, which also
 * rebuilds the per-ticket-type breakdown. The price index chosen for each passenger id lives in
 * the shared AppConfig.cache map, which is filled before contact selection, read when prices are
 * refilled, and cleared on a successful submission or on Back.
 */
package com.rm.bus100.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrefen.paysdk.activity.PayHomeActivity;
import com.google.gson.Gson;
import com.rm.bus100.R;
import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.entity.ChangeTimeInfo;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.Discount;
import com.rm.bus100.entity.PriceInfo;
import com.rm.bus100.entity.UpMoreInfo;
import com.rm.bus100.entity.request.BusShiftRequestBean;
import com.rm.bus100.entity.request.SubmitOrderRequestBean;
import com.rm.bus100.entity.response.BusShiftListResponseBean;
import com.rm.bus100.entity.response.CancelOrderResponseBean;
import com.rm.bus100.entity.response.DiscountResponseBean;
import com.rm.bus100.entity.response.SubmitOrderResponseBean;
import com.rm.bus100.entity.response.TicketInfoResponseBean;
import com.rm.bus100.view.NoScorllListView;
import com.rm.bus100.view.OnItemActionListener;
import com.rm.bus100.view.LoginDialog;
import com.rm.bus100.view.TicketDialogs;
import com.rm.bus100.adapter.ContactListAdapter;
import com.rm.bus100.adapter.TicketDetailAdapter;
import com.rm.bus100.app.AppConfig;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.app.BusApi;
import com.rm.bus100.flags.BoolHolder;
import com.rm.bus100.flags.BoolStringHolder;
import com.rm.bus100.eventbus.ChangeRiderEvent;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.EventStatUtils;
import com.rm.bus100.utils.IndexedViewCallback;
import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.MoneyUtils;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.comparator.DiscountMoneyComparator;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.utils.CallUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderInquiryActivity extends BaseActivity implements
		View.OnClickListener, IndexedViewCallback, OnItemActionListener {

	/**
	 * Request codes for the three screens started for a result; onActivityResult dispatches on
	 * these values.
	 */
	private static final int REQUEST_SELECT_CONTACT = 0x21;
	private static final int REQUEST_LOGIN = 0x22;
	private static final int REQUEST_DISCOUNT = 0x23;

	/**
	 * Opens the ticket-type picker for the passenger at this position, preselecting that
	 * passenger's current type. OrderInquirySeatTypeListener carries the position so the choice
	 * can be applied back to that entry in contacts.
	 */
	@Override
	public void onItemViewBound(int position, TextView tv) {
		TicketDialogs.showPreselectedTicketTypeDialog(this,
				contacts.get(position).getTckType(), prices,
				new OrderInquirySeatTypeListener(this, position));
	}

	/**
	 * Treats cmd as an order id and cancels that order through openUrl.
	 */
	@Override
	public void onItemAction(View view, String cmd) {
		openUrl(cmd);
	}

	/**
	 * Shift being booked, read from the intent; it also supplies the route and date for discount
	 * and shift-list requests.
	 */
	BusShiftInfo shiftInfo;
	/**
	 * Ticket details for the shift. They come from the intent first and are replaced by each
	 * successful ticket-info response in bindTicketInfo.
	 */
	private TicketInfoResponseBean ticketInfo;
	private TextView remindText;
	private String orderId;
	private String ticketPassword;
	private String limitPrompt;

	private ViewGroup contentContainer;
	private ViewGroup contentLayout;
	private ViewGroup errorContainer;
	private Button retryButton;
	private Button okButton;
	private TextView tipText;
	private ImageView errorImage;
	private ImageView addImage;
	private FrameLayout timeFrame;
	private LinearLayout tabBackLayout;
	private NoScorllListView contactListView;
	private TextView shiftNumText;
	ContactListAdapter contactAdapter;
	List<ContactInfo> contacts = new ArrayList<ContactInfo>();
	/**
	 * Maximum number of passengers per order. updateLimitText clamps it to leftSeats, and
	 * onItemClicked and contact selection compare against it.
	 */
	private int limitNumber = 0;
	/**
	 * Remaining seats; 0 when the shift or ticket data gives no value.
	 */
	private int leftSeats = 0;

	/**
	 * 乘客信息的价格信息，包括乘客类别名称和票价
	 */
	public List<PriceInfo> prices = new ArrayList<PriceInfo>();

	@Override
	protected void readIntent() {
		// The extra keys must match the ones written in launch.
		shiftInfo = (BusShiftInfo) getIntent().getSerializableExtra(
				"KEY_busshiftINfo");
		ticketInfo = (TicketInfoResponseBean) getIntent()
				.getSerializableExtra("KEY_TICKET_INFO");
	}

	private TextView dateText;
	private TextView timeText;
	private TextView trainNumberText;
	private TextView departCityText;
	private TextView departStationText;
	private TextView destCityText;
	private TextView destStationText;
	TextView totalPriceText;
	private TextView submitText;
	private TextView protocolText;
	private TextView unitPriceText;
	private TextView ticketCountText;

	ImageView upMoreImage;

	/**
	 * "yes" makes the next bindTicketInfo refill existing passengers' prices instead of requesting
	 * discounts; bindTicketInfo always sets it back to "no".
	 */
	String priceRefresh = "no";

	private ViewGroup addRideLayout;
	private RelativeLayout upMoreLayout;
	private RelativeLayout priceDetailsLayout;
	/**
	 * True only while the computed total is above zero and passengers exist; the price-breakdown
	 * toggle in onClick does nothing while it is false.
	 */
	private boolean hasUpMore = false;
	boolean upMoreExpanded = false;
	/**
	 * Per-ticket-type rows built by refreshUpMore; priceMap groups by type name and ticketDetails
	 * holds the same rows in display order.
	 */
	private Map<String, UpMoreInfo> priceMap = new HashMap<String, UpMoreInfo>();
	private List<UpMoreInfo> ticketDetails = new ArrayList<UpMoreInfo>();

	/**
	 * Cached change-time choices built from the last shift-list response; while non-empty, a tap
	 * on the time frame reuses them instead of asking the server again.
	 */
	private List<ChangeTimeInfo> changeTimes;
	private ViewGroup insuranceContainer;
	private TextView insurancePriceText;
	private TextView insuranceDeclareText;
	private TextView insuranceCountText;
	private TextView insuranceTypeText;
	private TextView insuranceDialogPriceText;
	private ImageView serviceTypeImage;

	TextView hintText;
	DiscountResponseBean discountResponse;

	/**
	 * Whether a discount is currently applied; it is sent to DisCountActivity so that screen can
	 * show the current state.
	 */
	private boolean discountUsed = false;
	private String discountRemarks;
	private Discount selectedDiscount = null;
	/**
	 * Position of the chosen discount in the discount list, or -1 when none is chosen.
	 */
	private int selectedDiscountIndex = -1;


	private ViewGroup discountContainer;
	private TextView discountText;
	private TextView discountNameText;
	private ImageView discountIcon;

	private LoginDialog ticketDialog;
	private List<Discount> discounts;

	/**
	 * Rebuilds the breakdown of passengers by ticket type. Each distinct type gets one row holding
	 * the first such passenger's discounted price and a count. For example, two adult passengers
	 * and one child give two rows with counts 2 and 1. Rows whose type name contains "全" are
	 * listed before all others. Within each group the order follows HashMap key order. With a
	 * positive total but no passengers, nothing changes and the previous hasUpMore stays.
	 */
	private void refreshUpMore(double sub_total) {
		if ((sub_total <= 0.00)) {
			this.hasUpMore = false;
			// A zero total disables the breakdown and shows the greyed arrow.
			this.upMoreImage.setBackgroundResource(R.drawable.uphui);
		} else if (contacts == null || contacts.isEmpty()) {

		} else {
			this.hasUpMore = true;
			// The arrow matches the current expanded state, so a recompute does not flip it.
			if (upMoreExpanded) {
				upMoreImage.setBackgroundResource(R.drawable.downmore);
			} else {
				upMoreImage.setBackgroundResource(R.drawable.upmore);
			}
			List<String> tstrp = new ArrayList<String>();
			// The map and list are cleared before regrouping, so repeated calls never double-count
			// passengers.
			priceMap.clear();
			ticketDetails.clear();
			for (ContactInfo con : contacts) {
				if (!tstrp.contains(con.getTckType())) {
					tstrp.add(con.getTckType());
					UpMoreInfo upMore = new UpMoreInfo();
					upMore.setType(con.getTckType());
					upMore.setPrice(con.getDiscountPrice());
					upMore.setCount(1);
					priceMap.put(con.getTckType(), upMore);

				} else {
					UpMoreInfo upMore = priceMap.get(con.getTckType());
					upMore.setCount(upMore.getCount() + 1);
					priceMap.put(con.getTckType(), upMore);
				}
			}
			Set<String> s = priceMap.keySet();
			for (String key : s) {
				if (key.contains("全")) {
					ticketDetails.add(priceMap.get(key));
				}

			}
			for (String key : s) {
				if (!(key.contains("全"))) {
					ticketDetails.add(priceMap.get(key));

				}
			}

		}

	}

	/**
	 * Starts this screen; both objects travel as serializable intent extras.
	 */
	public static void launch(Context context, BusShiftInfo shiftInfo,
			TicketInfoResponseBean responseBean) {
		Intent intent = new Intent(context, OrderInquiryActivity.class);
		intent.putExtra("KEY_busshiftINfo", shiftInfo);
		intent.putExtra("KEY_TICKET_INFO", responseBean);
		context.startActivity(intent);
	}

	/**
	 * Copies the ticket data into one passenger. priceIndex selects the entry of prices whose type
	 * name and price become the passenger's ticket type and discounted price. The base price,
	 * seats, fees and insurance come from ticketInfo, and seat number, discount and QR code are
	 * reset to empty. An index outside prices throws IndexOutOfBoundsException.
	 */
	void fillContactPrice(ContactInfo contact, int priceIndex) {
		Logger.debug("prices = " + prices.toString());
		Logger.debug("positon = " + priceIndex);
		PriceInfo priceInfo = (PriceInfo) prices.get(priceIndex);
		contact.setTckType(priceInfo.getTckTypeName());
		contact.setDiscountPrice(priceInfo.getPrice());
		contact.setPrice(ticketInfo.price);
		contact.setSeatStr(ticketInfo.seats);
		contact.setDiscount("");
		contact.setChargeFee(ticketInfo.chargeFee);
		contact.setInsurFee(ticketInfo.insurFee);
		contact.setInsurCode(ticketInfo.insurCode);
		contact.setSeatNO("");
		contact.setTckPassword(ticketPassword);
		contact.setQrCode("");
	}

	private void openUrl(String cmd) {
		showProgressDialog("");
		BusApi.getInstance().cancelOrder(this, cmd);
	}

	/**
	 * 显示票务信息和联系人列表
	 */
	final void showContent() {
		contentContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps the outer container visible but hides the form and shows the load-failure message.
	 * Retry and OK are hidden, so the user can leave only through the back tab.
	 */
	private void showLoadError() {
		contentContainer.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.INVISIBLE);
		errorContainer.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.GONE);
		tipText.setText(getString(R.string.tip_load_err2));
		errorImage.setBackgroundResource(R.drawable.prompt_jiazaishibai);
		retryButton.setVisibility(View.GONE);
	}

	private void showContentView() {
		contentContainer.setVisibility(View.VISIBLE);
		errorContainer.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks for page 1, up to 100 shifts, for the same city, stations, destination and date. The
	 * BusShiftListResponseBean handler turns the result into change-time choices.
	 */
	private void requestBusShifts() {
		showProgressDialog("");
		BusShiftRequestBean requestBean = new BusShiftRequestBean();
		requestBean.cityId = shiftInfo.getCityId();
		requestBean.cityName = shiftInfo.getCityName();
		requestBean.sendDate = shiftInfo.getSendDate();
		requestBean.pageNo = "1";
		requestBean.pageSize = "100";
		requestBean.portName = shiftInfo.getPortName();
		requestBean.stationIds = shiftInfo.getStationId();
		RequestManager.getInstance().request(2,
				ApiUrls.getPullShiftsUrl(), requestBean,
				BusShiftListResponseBean.class, this);
	}

	/**
	 * 查询车票详情信息
	 */
	final void requestTicketInfo() {
		showProgressDialog(getString(R.string.data_loading));
		BusApi.getInstance().getTicketInfo(this, shiftInfo.getCityId(),
				shiftInfo.getShiftId());
	}

	/**
	 * The response arrives in the DiscountResponseBean handler, which calls showDiscounts.
	 */
	private void requestDiscounts() {
		showProgressDialog(getString(R.string.data_loading));
		BusApi.getInstance().getDiscounts(true, shiftInfo, false, null, this);
	}

	private void submitOrder() {
		showProgressDialog(getString(R.string.order_making));

		// Collects the phone numbers of passengers marked for SMS, skipping the user's own number,
		// each followed by a comma.
		StringBuffer smsContent = new StringBuffer("@smsAll:");
		for (ContactInfo info : contacts) {
			if (info.isSendMsg) {
				if (!AppPrefs.getInstance().getUserPhone()
						.equals(info.getTckMobile())) {
					smsContent.append(info.getTckMobile() + ",");
				}
			}
		}
		// Drops the last character. With numbers a and b the buffer is "@smsAll:a,b," and the
		// result is "@smsAll:a,b". With no numbers, the character dropped is the colon.
		String result = smsContent.substring(0, smsContent.length() - 1);

		SubmitOrderRequestBean requestBean = new SubmitOrderRequestBean();
		requestBean.cityId = shiftInfo.getCityId();
		requestBean.shiftId = shiftInfo.getShiftId();
		// The whole contacts list, with the prices filled in by fillContactPrice, is sent as JSON
		// in one field.
		requestBean.passenger = new Gson().toJson(contacts);
		requestBean.mId = AppPrefs.getInstance().getMId();
		requestBean.name = AppPrefs.getInstance().getProName();
		requestBean.mobile = AppPrefs.getInstance().getUserPhone();
		requestBean.payTypeName = "wap";
		requestBean.terminalType="1";
		requestBean.ticketPassword = ticketPassword;
		requestBean.smsFlag = result;

		RequestManager.getInstance().request(2,
				ApiUrls.getConfirmOrderUrl(), requestBean,
				SubmitOrderResponseBean.class, this);

		EventStatUtils.onEvent("买票",
				getString(R.string.submit_order));

	}

	/**
	 * Fills the route header from shiftInfo. It runs after setupViews, so the leftSeats read here
	 * from the shift overrides the value bindTicketInfo took from ticketInfo, and updateLimitText
	 * clamps again with it. It also resets ticketPassword to an empty string.
	 */
	final void fillShiftInfo() {
		dateText.setText(StringUtils.formatDate(shiftInfo.getSendDate()));
		timeText.setText(shiftInfo.getSendTime());
		trainNumberText.setText(shiftInfo.getShiftNum() + "次");
		departCityText.setText(shiftInfo.getCityName());
		departStationText.setText(shiftInfo.getStationName(false));
		destCityText.setText(shiftInfo.getPortName());
		destStationText.setText(shiftInfo.getPortName());

		leftSeats = StringUtils.isEmpty(shiftInfo.getLeftSeatNum()) ? 0
				: Integer.parseInt(shiftInfo.getLeftSeatNum());
		updateLimitText();
		if (shiftInfo.isFlow()) {
			shiftNumText.setText("流水班次");
		}
		ticketPassword = "";
	}

	/**
	 * Clamps limitNumber to leftSeats and picks the prompt shown when a user tries to exceed it.
	 * For example, limit 5 with 3 seats left becomes 3 with "余票不足". Limit 2 with 3 seats left
	 * stays 2 with "超过限制人数".
	 */
	private void updateLimitText() {
		if (limitNumber > leftSeats) {
			limitNumber = leftSeats;
			limitPrompt = "余票不足";
		} else {
			limitPrompt = "超过限制人数";
		}
		((TextView) findViewById(R.id.tv_limit)).setText(String.format(
				"(最多%d人)", limitNumber));
	}

	/**
	 * Adds up every passenger's discounted price as whole fen. A non-integer price string throws
	 * NumberFormatException. An empty list gives "0".
	 */
	private String sumPrices() {
		int sumPrice = 0;
		for (ContactInfo info : contacts) {
			sumPrice += Integer.parseInt(info.getDiscountPrice());
		}
		return sumPrice + "";
	}

	/**
	 * Returns the amount due in fen as a string. The discount money is in yuan, so it is
	 * multiplied by 100. For example, 5000 fen of tickets with a discount of "10" gives 5000 -
	 * 1000 = 4000. If the discount covers everything and passengers exist, the total becomes 1
	 * fen. Every call also rebuilds the breakdown through refreshUpMore.
	 */
	final String computeTotal() {
		double result = 0;
		String sumPrice = sumPrices();
		if (selectedDiscount != null) {
			String d = selectedDiscount.money;
			double discount = 100 * Double.parseDouble(d);
			double rest = Double.parseDouble(sumPrice) - discount;
			if (rest <= 0) {
				if (contacts == null || !contacts.isEmpty()) {
					result = 1.00;
				}
			} else {
				result = rest;
			}
		} else {
			result = Double.parseDouble(sumPrice);
		}
		refreshUpMore(result);
		return result + "";
	}

	/**
	 * 重置优惠券
	 */
	private void resetDiscountView() {
		// Hides any shown discount first; discounts are fetched again only when the user
		// preference allows them.
		discountContainer.setVisibility(View.GONE);
		if (AppPrefs.getInstance().isUseDisCount()) {
			requestDiscounts();
		}
	}

	/**
	 * Every current passenger id gets an AppConfig.cache entry before selection opens. A missing entry
	 * defaults to 0, the first price in prices.
	 */
	private void openContactSelect() {
		// Seeds index 0 for passengers without an entry, so the lookups in onActivityResult after
		// selection find a value for each id already listed.
		if (!contacts.isEmpty()) {
			for (ContactInfo info : contacts) {
				if (!AppConfig.cache.containsKey(info.getId())) {
					AppConfig.cache.put(info.getId(), 0);
				}
			}
		}
		Intent intent = new Intent(this, SelectContactActivity.class);
		intent.putExtra("LIMIT_NUMBER", limitNumber);
		intent.putExtra("promptStr", limitPrompt);
		// The current list and the prices are passed so the selection screen can show what is
		// already chosen and check it against the limit and prompt.
		intent.putExtra("mCheckedContactInfos", (Serializable) contacts);
		intent.putExtra("prices", (Serializable) prices);
		startActivityForResult(intent, REQUEST_SELECT_CONTACT);
	}

	/**
	 * Tapping a passenger adds a copy of that entry at the same position while the count is under
	 * limitNumber. For example, with limit 5 and 3 passengers, the copy is added; with 5
	 * passengers, the limit prompt is shown instead.
	 */
	@Override
	public void onItemClicked(int position) {
		if ((limitNumber - contacts.size()) > 0) {
			ContactInfo item = contacts.get(position);
			ContactInfo info = new ContactInfo(item);
			contacts.add(position, info);
			EventBus.getDefault().post(new ChangeRiderEvent());
		} else {
			ToastUtils.showToast(this, limitPrompt);
		}
	}

	/**
	 * Long-press removes the passenger and its cached price index, then recomputes through
	 * ChangeRiderEvent. When the list becomes empty, the submit button turns grey.
	 */
	@Override
	public void onItemLongClicked(int position) {
		ContactInfo item = contacts.get(position);
		AppConfig.cache.remove(item.getId());
		contacts.remove(position);
		EventBus.getDefault().post(new ChangeRiderEvent());
		contactAdapter.notifyDataSetChanged();
		if (contacts.size() == 0) {
			submitText.setBackgroundColor(0xFFB4B4B4);
		}
	}


	/**
	 * Looks up every view once; the other setup methods and handlers assume these fields are set.
	 */
	@Override
	protected void bindViews() {

		addRideLayout = (ViewGroup) findViewById(R.id.rl_add_ride);
		contentLayout = (ViewGroup) findViewById(R.id.rl_content_container);
		insuranceContainer = (ViewGroup) findViewById(R.id.rl_baoxian_container);
		contentContainer = ((ViewGroup) findViewById(R.id.fl_content_container));
		errorContainer = (ViewGroup) findViewById(R.id.rl_err_container);
		retryButton = (Button) findViewById(R.id.btn_retry);
		okButton = (Button) findViewById(R.id.btn_ok);
		tipText = (TextView) findViewById(R.id.tv_tip);
		ticketCountText = (TextView) findViewById(R.id.tv_zhang);
		insurancePriceText = (TextView) findViewById(R.id.tv_baoxian_price);
		insuranceDialogPriceText = (TextView) findViewById(R.id.tv_dialog_baoxian_price);
		insuranceCountText = (TextView) findViewById(R.id.tv_baoxian_tcount);
		insuranceDeclareText = (TextView) findViewById(R.id.tv_baoxian_declare);
		insuranceTypeText = (TextView) findViewById(R.id.tv_baoxian_ttype);
		serviceTypeImage = (ImageView) findViewById(R.id.iv_service_type);
		errorImage = (ImageView) findViewById(R.id.iv_image);
		addImage = (ImageView) findViewById(R.id.iv_add);
		upMoreImage = (ImageView) findViewById(R.id.iv_up_more);
		timeFrame = (FrameLayout) findViewById(R.id.fl_time_kuang);
		tabBackLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
		upMoreLayout = (RelativeLayout) findViewById(R.id.rl_upmore);
		priceDetailsLayout = (RelativeLayout) findViewById(R.id.rl_price_details);
		contactListView = (NoScorllListView) findViewById(R.id.lv_contact);
		shiftNumText = (TextView) findViewById(R.id.tv_shifuNum);
		dateText = (TextView) findViewById(R.id.tv_date);
		protocolText = (TextView) findViewById(R.id.tv_tuigaiqian);
		timeText = (TextView) findViewById(R.id.tv_time);
		trainNumberText = (TextView) findViewById(R.id.tv_trainnumber);
		departCityText = (TextView) findViewById(R.id.tv_depart_city);
		departStationText = (TextView) findViewById(R.id.tv_depart_station);
		destCityText = (TextView) findViewById(R.id.tv_destination_city);
		destStationText = (TextView) findViewById(R.id.tv_destination_station);
		unitPriceText = (TextView) findViewById(R.id.tv_unit_price);
		totalPriceText = (TextView) findViewById(R.id.tv_total_price);
		submitText = (TextView) findViewById(R.id.tv_submit);
		discountContainer = (ViewGroup) findViewById(R.id.ll_discount_container);
		discountContainer.setVisibility(View.GONE);
		discountIcon = (ImageView) findViewById(R.id.iv_discount);
		discountText = (TextView) findViewById(R.id.tv_discount);
		discountNameText = (TextView) findViewById(R.id.tv_discount_name);
		remindText = (TextView) findViewById(R.id.tv_wenxintishi);
		remindLayout = (LinearLayout) findViewById(R.id.ll_wenxintishi);
	}

	private LinearLayout remindLayout;

	@Override
	protected void setupViews() {
		// Submit starts grey until passengers are chosen.
		submitText.setBackgroundColor(0xFF989898);
		// The adapter holds the contacts list object itself, which is why contacts is changed in
		// place with clear and addAll rather than replaced.
		contactAdapter = new ContactListAdapter(contacts, this, this, prices);
		contactListView.setAdapter(contactAdapter);
		if (ticketInfo != null) {
			bindTicketInfo(ticketInfo);
		} else {
			if (Logger.isDebug) {
				ToastUtils.showToast(this, "ticketInfo为空");
			}
		}
	}

	@Override
	protected void bindListeners() {
		tabBackLayout.setOnClickListener(this);
		addImage.setOnClickListener(this);
		timeFrame.setOnClickListener(this);
		addRideLayout.setOnClickListener(this);
		upMoreLayout.setOnClickListener(this);
		submitText.setOnClickListener(this);
		protocolText.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_SELECT_CONTACT:
				// The selection screen returns only passengers that have ids. Entries with an
				// empty id, such as ones not picked from saved contacts, are kept apart and merged
				// back below.
				List<ContactInfo> mContacts = (List<ContactInfo>) intent
						.getSerializableExtra("mContacts");
				// An empty selection removes every passenger that has an id and keeps the rest.
				if (StringUtils.isEmpty(mContacts)) {
					submitText.setBackgroundColor(0xFFB4B4B4);
					List<ContactInfo> temp = new ArrayList<ContactInfo>();
					for (ContactInfo info : contacts) {
						if (!StringUtils.isEmpty(info.getId())) {
							temp.add(info);
						}

					}
					contacts.removeAll(temp);
					submitText.setBackgroundColor(0xFF989898);
					EventBus.getDefault().post(new ChangeRiderEvent());
				}
				else {
					submitText.setBackgroundColor(0xFFFF4646);

					// Starts from the passengers without an id; the returned selection is appended
					// to them.
					List<ContactInfo> selected = new ArrayList<ContactInfo>();
					selected.addAll(contacts);
					for (ContactInfo info : contacts) {
						if (!StringUtils.isEmpty(info.getId())) {
							selected.remove(info);
						}

					}
					// A returned passenger whose certificate number and type match a kept entry
					// aborts the whole update with a message. contacts then stays as it was.
					boolean hasConflict = false;
					for (ContactInfo info1 : selected) {
						for (ContactInfo info2 : mContacts) {
							if (info1.isSameCertNO(info2.getCertNO(),
									info2.getCertType())) {
								hasConflict = true;
								break;
							}
						}
					}

					if (hasConflict) {
						ToastUtils.showToast(this,
								getString(R.string.tip_same_order_idcard));
						return;
					}
					selected.addAll(mContacts);
					contacts.clear();
					contacts.addAll(selected);
					// Every id in contacts must have an AppConfig.cache entry here, because the stored
					// price index is unboxed to an int.
					for (ContactInfo info : contacts) {
						fillContactPrice(info,
								AppConfig.cache.get(info.getId()));
					}
					EventBus.getDefault().post(new ChangeRiderEvent());
				}
				break;
			// After login from a redirect, discounts are fetched again for the signed-in user.
			case REQUEST_LOGIN:
				discountContainer.setVisibility(View.GONE);
				if (AppPrefs.getInstance().isUseDisCount()) {
					requestDiscounts();
				}
				break;
			case REQUEST_DISCOUNT:
				Discount discount = (Discount) intent
						.getSerializableExtra("mDiscount");
				Logger.debug("discount111111 = " + discount);
				// The index is stored before applyDiscount, so reopening the discount screen shows
				// the same choice.
				selectedDiscountIndex = intent.getIntExtra("selectedIndex", -1);
				applyDiscount(discount);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Repeated fast taps are dropped, so a double tap cannot, for example, submit twice.
		if (CallUtil.isDoubleClick()) {
			return;
		}
		if (v == tabBackLayout || okButton == v) {
			TicketDialogs.showExitConfirmDialog(this, new ExitCallback(this));
		} else if (v == retryButton) {
			requestTicketInfo();
		} else if (v == addImage || v == addRideLayout) {
			// Passengers cannot be added until ticket prices have loaded, because each passenger's
			// price is filled from prices by index.
			if (prices == null || prices.size() < 1) {
				ToastUtils.showToast(this,
						getString(R.string.tip_get_ticket_fail));
				return;
			}
			// Without a member id, a login dialog is shown instead. Its redirect tag
			// "value_frominquiry" is what the BoolStringHolder handler matches on success.
			if (StringUtils.isEmpty(AppPrefs.getInstance().getMId())) {
				ticketDialog = new LoginDialog(this);
				ticketDialog.setRedirectAction("value_frominquiry");
				ticketDialog.show();
				return;
			}
			openContactSelect();
		} else if (v.getId() == R.id.ll_discount_container) {
			// The discount screen opens only when the last discount response returned entries.
			if (!StringUtils.isEmpty(discounts)) {
				Intent intent = new Intent(this, DisCountActivity.class);
				intent.putExtra("event", discountResponse);
				intent.putExtra("isUseDiscount", discountUsed);
				intent.putExtra("selected", selectedDiscountIndex);
				intent.putExtra("url", discountRemarks);
				startActivityForResult(intent, REQUEST_DISCOUNT);
			}

		} else if (v == upMoreLayout) {
			// Expanding shows one discount row: the row for aid "2", or otherwise the row with the
			// discount amount. It fills the ticket list from ticketDetails and shows the number of
			// distinct ticket types. A click on the details panel collapses it through
			// OrderInquiryCollapseListener.
			if (hasUpMore) {
				if (!upMoreExpanded) {
					upMoreImage.setBackgroundResource(R.drawable.downmore);
					priceDetailsLayout.setVisibility(View.VISIBLE);
					RelativeLayout zheKou = (RelativeLayout) findViewById(R.id.ll_yhq_shoudan);
					RelativeLayout canJian = (RelativeLayout) findViewById(R.id.rl_price_details);
					RelativeLayout youHui = (RelativeLayout) findViewById(R.id.ll_yhq_yhq);
					TextView jianJiaTxt = (TextView) findViewById(R.id.tv_yhq_price_2);
					if (selectedDiscount != null) {
						String discountAid = selectedDiscount.aid;
						if (discountAid.equals("2")) {
							zheKou.setVisibility(View.VISIBLE);
						} else {

							youHui.setVisibility(View.VISIBLE);
							jianJiaTxt.setText(MoneyUtils
									.formatYuanWithCents(selectedDiscount.money));
						}
					}
					insuranceCountText.setText(String.format("%d份",
							ticketDetails.size()));
					NoScorllListView listView = (NoScorllListView) findViewById(R.id.lv_ticket_details);
					listView.setAdapter(new TicketDetailAdapter(this,
							ticketDetails));
					canJian.setOnClickListener(new OrderInquiryCollapseListener(
							this, canJian));
					upMoreExpanded = true;
				} else {
					priceDetailsLayout.setVisibility(View.GONE);
					upMoreImage.setBackgroundResource(R.drawable.upmore);
					upMoreExpanded = false;
				}
			}
		} else if (v == submitText) {
			if (contacts.size() < 1) {
				ToastUtils.showToast(this,
						getString(R.string.tip_choose_ride_1));
				return;
			}
			submitOrder();
		} else if (v == protocolText) {
			TicketDialogs.showBuyTicketInformDialog(this,
					getString(R.string.get_ticket_agreement),
					ticketInfo.protocol);
		} else if (v == timeFrame) {
			// Change-time choices already loaded are shown at once; otherwise the shift list is
			// requested and the dialog opens when it arrives.
			if (!StringUtils.isEmpty(changeTimes) && shiftInfo != null) {
				TicketDialogs.showChangeTimeDialog(this, shiftInfo,
						changeTimes, new OrderInquiryChangeTimeListener(this));
			} else {
				requestBusShifts();
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_inquiry);
		// Registration comes before any request, so every response posted on the bus reaches this
		// screen; it is undone in onDestroy.
		EventBus.getDefault().register(this);
		// The order matters: views must exist before setupViews binds ticket data to them, and
		// readIntent must supply shiftInfo and ticketInfo before setupViews and fillShiftInfo read
		// them.
		bindViews();
		readIntent();
		setupViews();
		fillShiftInfo();
		bindListeners();

		setPageName(getString(R.string.order_fill));
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Common refresh after any passenger change: it redraws the list and shows the new total,
	 * converted from fen to yuan.
	 */
	public void onEventMainThread(ChangeRiderEvent e) {
		contactAdapter.notifyDataSetChanged();
		String sum = computeTotal();
		totalPriceText.setText(MoneyUtils.fenStringToYuan(sum));
	}

	/**
	 * Reacts only to a successful login raised from this screen's dialog. It closes that dialog
	 * and reloads discounts.
	 */
	public void onEventMainThread(BoolStringHolder holder) {
		if (holder.enabled && "value_frominquiry".equals(holder.message)) {
			if (ticketDialog != null && ticketDialog.isShowing()) {
				ticketDialog.dismiss();
			}
			resetDiscountView();
		}
	}

	public void onEventMainThread(BusShiftListResponseBean responseBean) {
		// Responses raised for other screens carry another currentClass and are ignored here,
		// without dismissing the progress dialog.
		if (responseBean == null
				|| responseBean.currentClass != getClass()) {
			return;
		}
		dismissProgressDialog();
		if (responseBean.isSucess()
				&& !StringUtils.isEmpty(responseBean.shiftList)) {
			// Each returned shift becomes one change-time choice holding its city, departure time,
			// shift id and full shift info.
			List<BusShiftInfo> shiftInfos = responseBean.shiftList;
			/**
			 * 得到车票改签时间
			 */
			changeTimes = new ArrayList<ChangeTimeInfo>();
			for (BusShiftInfo info : shiftInfos) {
				ChangeTimeInfo changeTime = new ChangeTimeInfo();
				changeTime.setCityId(info.getCityId());
				changeTime.setmTime(info.getSendTime());
				changeTime.setShiftId(info.getShiftId());
				changeTime.setBusShiftInfo(info);
				changeTimes.add(changeTime);
			}
			TicketDialogs.showChangeTimeDialog(this, shiftInfo, changeTimes,
					new ChangeTimeCallback(this));

		} else {
			if (!StringUtils.isEmpty(responseBean.error)) {
				ToastUtils.showToast(this, responseBean.error);
			}
		}

	}

	public void onEventMainThread(CancelOrderResponseBean responseBean) {
		if (responseBean == null
				|| getClass() != responseBean.currentClass) {
			return;
		}
		dismissProgressDialog();
		// On success, a BoolHolder(true) is posted for whatever listens for it.
		if (responseBean.isSucess()) {
			EventBus.getDefault().post(new BoolHolder(true));
		}

	}

	public void onEventMainThread(DiscountResponseBean responseBean) {
		if (responseBean == null
				|| responseBean.currentClass != getClass()) {
			return;
		}
		dismissProgressDialog();
		if (responseBean.isSucess()) {
			discountResponse = responseBean;
			// Keeps the full response for the discount screen and the list for the check in
			// onClick.
			discounts = responseBean.data;
			showDiscounts(discounts);
			discountRemarks = responseBean.discountremarks;
		} else {
			showDiscounts(null);
		}
	}

	public void onEventMainThread(SubmitOrderResponseBean responseBean) {
		if (responseBean == null
				|| responseBean.currentClass != getClass()) {
			return;
		}
		dismissProgressDialog();
		// On success AppConfig.cache is cleared before moving to payment, so the next order starts with
		// fresh price indexes. A failure that carries an existing order id offers that order
		// instead of a plain error.
		if (responseBean.isSucess()) {
			orderId = responseBean.orderId;
			// Without a discount, empty strings are passed to the payment screen as discount id
			// and type.
			String discountId = "";
			String aid = "";
			if (selectedDiscount != null) {
				discountId = selectedDiscount.did;
				aid = selectedDiscount.produceType;
			}
			AppConfig.cache.clear();
			PayHomeActivity.launch(this, orderId, discountId, aid);
		} else {
			if (responseBean.order != null
					&& !StringUtils
							.isEmpty(responseBean.order.getOrderId())) {
				TicketDialogs.showHasTicketDialog(this, this,
						responseBean.order.getOrderId());
			} else if (!StringUtils.isEmpty(responseBean.error)) {
				ToastUtils.showToast(this, responseBean.error);
			}
		}

	}

	public void onEventMainThread(TicketInfoResponseBean responseBean) {
		if (responseBean == null
				|| responseBean.currentClass != getClass()) {
			return;
		}
		dismissProgressDialog();

		if (responseBean.isSucess()) {
			bindTicketInfo(responseBean);
		} else {
			showLoadError();
		}
	}

	/**
	 * Applies a ticket-info response. It swaps in the new price list, reads the sale limit and
	 * seats, and shows the form only when both are non-zero, and the load error otherwise. It then
	 * fills the remaining-seat text, the reminder and the unit price. Finally it either refills
	 * existing passengers or requests discounts, and shows the total.
	 */
	private void bindTicketInfo(TicketInfoResponseBean ticketInfoResponseBean) {
		this.ticketInfo = ticketInfoResponseBean;

		prices = ticketInfo.prices;
		// The adapter is given the new list object because prices is replaced here, not updated in
		// place.
		contactAdapter.setPrices(prices);
		contactAdapter.notifyDataSetChanged();

		// Missing values count as 0; a non-numeric string throws NumberFormatException.
		limitNumber = ticketInfo.maxSellNum == null ? 0 : Integer
				.parseInt(ticketInfo.maxSellNum);
		leftSeats = ticketInfo.leftSeatNum == null ? 0 : Integer
				.parseInt(ticketInfo.leftSeatNum);
		if(leftSeats!=0&&limitNumber!=0){
			showContentView();
		}else{
			showLoadError();
		}
		updateLimitText();

		if (shiftInfo != null && shiftInfo.isFlow()) {
			shiftNumText.setText("流水班次");
		} else {
			String fmtYuPiao = String.format(
					getString(R.string.fmt_yupiao_new), ticketInfo.leftSeatNum);
			shiftNumText.setText(Html.fromHtml(fmtYuPiao));
		}

		if (ticketInfo.remind == null) {
			remindText.setVisibility(View.INVISIBLE);
			remindLayout.setVisibility(View.INVISIBLE);
		} else {
			// Paragraph tags become double line breaks before the HTML is rendered, so paragraphs
			// keep their spacing in the TextView.
			ticketInfo.remind = ticketInfo.remind.replaceAll("<p>", "<br><br>");
			ticketInfo.remind = ticketInfo.remind.replaceAll("</p>", "");

			remindText.setText(Html.fromHtml(ticketInfo.remind));
		}

		unitPriceText.setText(Html.fromHtml(MoneyUtils
				.fenStringToYuan(ticketInfo.price)));

		if ("yes".equals(priceRefresh)) {
			if (contacts == null || contacts.isEmpty()) {

			} else {
				// Each passenger is refilled from its cached price index against the new prices,
				// so every passenger id needs a cache entry here.
				for (int i = 0; i < contacts.size(); i++) {
					ContactInfo info = contacts.get(i);
					fillContactPriceByIndex(info, i);

				}
			}

		} else {
			requestDiscounts();
		}

		priceRefresh = "no";

		totalPriceText.setText(MoneyUtils.fenStringToYuan(computeTotal()));
	}

	/**
	 * Same refill as fillContactPrice, but the price index comes from AppConfig.cache. The position
	 * argument is not read.
	 */
	private void fillContactPriceByIndex(ContactInfo info, int position) {
		// The cached Integer is unboxed, so a passenger id with no AppConfig.cache entry throws
		// NullPointerException.
		PriceInfo priceInfo = (PriceInfo) prices.get(AppConfig.cache
				.get(info.getId()));
		info.setTckType(priceInfo.getTckTypeName());
		info.setDiscountPrice(priceInfo.getPrice());
		info.setPrice(ticketInfo.price);
		info.setSeatStr(ticketInfo.seats);
		info.setDiscount("");
		info.setChargeFee(ticketInfo.chargeFee);
		info.setInsurFee(ticketInfo.insurFee);
		info.setInsurCode(ticketInfo.insurCode);
		info.setSeatNO("");
		info.setTckPassword(ticketPassword);
		info.setQrCode("");
	}

	/**
	 * A null or empty list hides the discount row and stores "0" as the discount count. Otherwise
	 * the list is sorted with DiscountMoneyComparator, and its first entry is preselected and
	 * marked as used. The row then shows that entry's amount, with the icon picked by aid "2" or
	 * any other aid.
	 */
	protected void showDiscounts(List<Discount> list) {
		if (list == null || list.isEmpty()) {
			discountContainer.setVisibility(View.GONE);
			AppPrefs.getInstance().setDiscounts("0");
		} else {
			Collections.sort(list, new DiscountMoneyComparator());
			selectedDiscount = list.get(0);
			selectedDiscountIndex = 0;
			discountContainer.setOnClickListener(this);
			discountContainer.setVisibility(View.VISIBLE);
			discountNameText.setVisibility(View.GONE);
			AppPrefs.getInstance().setDiscounts(list.size() + "");
			discountUsed = true;
			ticketCountText.setVisibility(View.GONE);
			discountText.setText(String.format("  -¥%s",
					MoneyUtils.formatYuanWithCents(selectedDiscount.money)));
			discountText.setTextColor(getResources().getColor(
					R.color.c_discount));
			if ("2".equals(selectedDiscount.aid)) {
				discountIcon.setBackgroundResource(R.drawable.yhq_shou);
			} else {
				discountIcon.setBackgroundResource(R.drawable.yhq_jian);
			}
		}
	}

	/**
	 * A non-null discount is applied and shown with its amount. null means the user chose none:
	 * the selection is cleared, the index is reset to -1, and the stored number of available
	 * discounts is shown instead. Either way the total is recomputed.
	 */
	private void applyDiscount(Discount discount) {
		if (discount != null) {
			discountUsed = true;
			selectedDiscount = discount;
			ticketCountText.setVisibility(View.GONE);
			discountText.setText("  -¥"
					+ MoneyUtils.formatYuanWithCents(selectedDiscount.money));
			discountText.setTextColor(getResources().getColor(
					R.color.c_discount));
			if ("2".equals(selectedDiscount.aid)) {
				discountIcon.setBackgroundResource(R.drawable.yhq_shou);
			} else {
				discountIcon.setBackgroundResource(R.drawable.yhq_jian);
			}
			discountContainer.setOnClickListener(this);
		} else {
			discountUsed = false;
			discountIcon.setBackgroundResource(R.drawable.list_1);
			discountText.setText(getString(R.string.no_use_discount));
			discountText.setTextColor(getResources().getColor(
					R.color.calendar_color_black));
			discountContainer.setOnClickListener(this);
			discountNameText.setVisibility(View.GONE);
			selectedDiscount = null;
			selectedDiscountIndex = -1;
			ticketCountText.setVisibility(View.VISIBLE);
			ticketCountText.setText(AppPrefs.getInstance().getDiscounts() + " 张");
		}
		totalPriceText.setText(MoneyUtils.fenStringToYuan(computeTotal()));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Leaving with Back also clears AppConfig.cache, so the indexes do not carry over to another
		// shift.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			AppConfig.cache.clear();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens payment for the order id given in cmd, with no discount id or type.
	 */
	@Override
	public void onItemSecondaryAction(View view, String cmd) {
		PayHomeActivity.launch(this, cmd, null, null);
	}

}
