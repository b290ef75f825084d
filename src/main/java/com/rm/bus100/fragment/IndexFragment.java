/*
 * Home page fragment where the user picks a starting city, a destination and a departure date,
 * then starts a bus shift search. Server calls go through RequestManager with this fragment as
 * target, and their answers come back as EventBus events to the onEventMainThread overloads, each
 * of which drops a response whose currentClass is not this class. The route fields startCityId,
 * startCityName, endPortName and sendDate are written by the history list, the city lookup and
 * activity results, and are read by the query button. onCreateView builds the view once and runs
 * initViews, initData, bindListeners and requestNotices in that order, because the later steps use
 * views that initViews looks up.
 */
package com.rm.bus100.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.rm.bus100.R;
import com.rm.bus100.activity.BusShiftActivity;
import com.rm.bus100.activity.DefaultWebViewActivity;
import com.rm.bus100.activity.EndCityActivity;
import com.rm.bus100.activity.NoticeActivity;
import com.rm.bus100.activity.StartingActivity;
import com.rm.bus100.adapter.BannerGalleryAdapter;
import com.rm.bus100.app.AppConfig;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.app.BusApplication;
import com.rm.bus100.database.HistoryDao;
import com.rm.bus100.entity.BannerInfoNew;
import com.rm.bus100.entity.CityInfo;
import com.rm.bus100.entity.HistoryInfo;
import com.rm.bus100.entity.request.CityInfoRequestBean;
import com.rm.bus100.entity.request.NoticeRequestBean;
import com.rm.bus100.entity.request.RiderRequestBean;
import com.rm.bus100.entity.response.CityInfoResponseBean;
import com.rm.bus100.entity.response.HistoryCityResponseBean;
import com.rm.bus100.entity.response.NoticeMsgResponseBean;
import com.rm.bus100.entity.response.NoticeResponseBean;
import com.rm.bus100.flags.BoolStringHolder;
import com.rm.bus100.flags.RefreshEvent;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.DateUtils;
import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.BusScrollView;
import com.rm.bus100.view.DotIndiactor;
import com.rm.bus100.view.HistoryItemView;
import com.rm.bus100.view.PicGallery;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener
{

	/**
	 * Id of today's notice shown in the news strip; it is marked read when that strip is tapped.
	 */
	private String noticeMsgId;

	private ViewGroup historyContainer;
	private LinearLayout historyLayout;
	private TextView historyTab;

	private TextView newsTitle;
	
	private final static int REQUEST_CITY = 1;
	private Button queryButton;

	private ViewGroup startLayout;
	private ViewGroup endCityLayout;
	private ViewGroup timeLayout;

	private TextView startingText;
	private TextView destinationText;
	private TextView sendDateText;
	
	/**
	 * Raw date string; it is shown through formatDisplayDate and sent through formatDate when a
	 * query starts.
	 */
	String sendDate;

	private ViewGroup noticeLayout;
	private ViewGroup todayTravelLayout;
	private RelativeLayout noticeNewsLayout;

	private ImageView todayTravelIcon;
	
	private BusScrollView scrollView;
	
	ViewGroup bannerContainer;

	View titleContainer;
	
	ViewFlipper noticeFlipper;
	private View rootView;
	private PicGallery bannerGallery;
	private BannerGalleryAdapter bannerAdapter;
	private DotIndiactor bannerDots;

	/**
	 * onActivityResult tells results apart only by these three codes; REQUEST_START_CITY has the
	 * same value as REQUEST_CITY.
	 */
	private final static int REQUEST_START_CITY = 1;
	private final static int REQUEST_END_PORT = 2;
	private final static int REQUEST_SEND_DATE = 3;

	/**
	 * Current route; startCityId must be set before the destination picker opens, and the query
	 * needs all three of these plus sendDate.
	 */
	private String endPortName;
	private String startCityName;
	private String startCityId;

	/**
	 * Timer and timerTask are cancelled together in onDestroy, and only when both are non-null;
	 * while timer is non-null the notice handler does not post message 1.
	 */
	Timer timer;

	TimerTask timerTask;

	private Handler handler = new IndexTimerHandler(this);
	/**
	 * Only ever appended to, one entry per successful notice response dated today.
	 */
	private List<NoticeMsgResponseBean> noticeList = new ArrayList<NoticeMsgResponseBean>();
	private List<HistoryInfo> historyList = new ArrayList<HistoryInfo>();
	/**
	 * Index in noticeList of the notice most recently added to the flipper.
	 */
	private int noticeIndex;

	private int unreadCount = 0;

	/**
	 * Lets the first history entry prefill the route once per fragment instance, so later history
	 * reloads do not overwrite the user's choice.
	 */
	private boolean needsInitCity = true;

	/**
	 * City returned by the location lookup, handed to the start-city picker.
	 */
	private CityInfo currentCity;

	private LayoutInflater inflater;

	/**
	 * Holds the enabled flag of the last BoolStringHolder event and is passed to requestHistory.
	 */
	private boolean isRouteShown = false;

	private OnTodayTravelClickListener listener;
	
	/**
	 * Appends one notice row to the flipper and records its index; noticeList must be non-empty,
	 * or get throws.
	 */
	private void showNotice(int oldIndex, int newIndex)
	{
		// notice_item
		View itemView = LayoutInflater.from(getContext()).inflate(
				R.layout.notice_item, null);
		TextView contentText = (TextView) itemView
				.findViewById(R.id.notice_tv);

		// Wraps the target index: moving forward past the end goes to 0, and moving backward below
		// 0 goes to the last entry. With 3 notices, showNotice(2, 3) shows index 0.
		if(oldIndex < newIndex && newIndex > noticeList.size() - 1)
			newIndex = 0;
		else if(oldIndex > newIndex && newIndex < 0)
			newIndex = noticeList.size() - 1;

		NoticeMsgResponseBean notice = noticeList.get(newIndex);
		// Brand in 【】 brackets followed by the title; the HTML title is converted to text by
		// Html.fromHtml before formatting.
		contentText.setText(String.format("【%s】%s", notice.brandName,
				Html.fromHtml(notice.title)));
		contentText.setOnClickListener(new IndexNoticeClickListener(this));
		{
			// Trims the flipper before the add, so it holds at most two rows: the current one and
			// the incoming one.
			if(noticeFlipper.getChildCount() > 1)
				noticeFlipper.removeViewAt(0);
		}
		// Appending at the end lets showNext in flipNotice move onto the new row.
		noticeFlipper.addView(itemView, noticeFlipper.getChildCount());
		noticeIndex = newIndex;
	}

	/**
	 * Sets up the auto-sliding banner gallery with a dot indicator when banners has content;
	 * otherwise it only hides the dots.
	 */
	private void showBanners(List<BannerInfoNew> banners)
	{
		if (!StringUtils.isEmpty(banners))
		{
			bannerDots.setVisibility(View.VISIBLE);
			bannerAdapter = new BannerGalleryAdapter(getActivity());
			bannerGallery.setDotIndicator(bannerDots);
			bannerGallery.setSoundEffectsEnabled(false);
			// Starts the selection at the middle of the int range, leaving positions on both sides
			// of it.
			bannerGallery.setSelection(Integer.MAX_VALUE / 2);
			bannerGallery.setAdapter(bannerAdapter);
			bannerGallery.setOnItemClickListener(this);
			bannerGallery.setAutoSlide(true);

			bannerAdapter.setBanners(banners);
			// One dot per banner.
			bannerDots.setMaxCount(banners.size());
		} else
		{
			bannerDots.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks the server for the member's route history, answered by the HistoryCityResponseBean
	 * handler; nothing is sent when no member id is stored.
	 */
	private void requestHistory(boolean needLoading)
	{
		if(!StringUtils.isEmpty(AppPrefs.getInstance().getMId()))
		{
			RiderRequestBean requestBean = new RiderRequestBean();

			RequestManager.getInstance().request(2, ApiUrls.getHistoryOrdersUrl(),
					requestBean, HistoryCityResponseBean.class,
					this);
		}
	}

	/**
	 * Sends the stored coordinates as strings plus the city name; the answer is the
	 * CityInfoResponseBean event, which may fill in the start city.
	 */
	private void requestCityInfo(String city)
	{
		CityInfoRequestBean bean = new CityInfoRequestBean();
		bean.lat = "" + AppConfig.latitude;
		bean.lon = "" + AppConfig.longitude;
		bean.cityName = city;
		RequestManager.getInstance().request(2,
				ApiUrls.getFromCityUrl(), bean, CityInfoResponseBean.class, this);
	}

	public static IndexFragment newInstance()
	{
		IndexFragment fragment = new IndexFragment();
		return fragment;
	}

	/**
	 * Looks up every view field from rootView; it must run before initData and bindListeners,
	 * which use these fields.
	 */
	private void initViews()
	{
		titleImage = rootView.findViewById(R.id.iv_title);
		historyTab = (TextView) rootView.findViewById(R.id.tv_history);
		queryButton = (Button) rootView.findViewById(R.id.btn_query);
		startLayout = (ViewGroup) rootView.findViewById(R.id.ll_start);
		endCityLayout = (ViewGroup) rootView.findViewById(R.id.ll_daoda);
		todayTravelLayout = (ViewGroup) rootView
				.findViewById(R.id.rl_today_travel);
		timeLayout = (ViewGroup) rootView.findViewById(R.id.ll_time);
		noticeNewsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sy_news);
		newsTitle = (TextView) rootView.findViewById(R.id.sy_news_title);
		noticeFlipper = (ViewFlipper) rootView.findViewById(R.id.vf_homepage_notice);

		todayTravelCount = (TextView) rootView
				.findViewById(R.id.tv_todaytravel_count);
		sendDateText = (TextView) rootView.findViewById(R.id.tv_sendDate);
		startingText = (TextView) rootView.findViewById(R.id.tv_starting);
		destinationText = (TextView) rootView.findViewById(R.id.tv_destination);
		redPoint = (ImageView) rootView.findViewById(R.id.iv_redpoint);
		todayTravelIcon = (ImageView) rootView.findViewById(R.id.iv_today_travel);
		bannerGallery = (PicGallery) rootView.findViewById(R.id.top_gallery);
		bannerDots = (DotIndiactor) rootView.findViewById(R.id.dot_view);
		bannerContainer = (ViewGroup) rootView.findViewById(R.id.fl_banner_container);
		noticeLayout = (ViewGroup) rootView.findViewById(R.id.rl_notice);
		historyContainer = (ViewGroup) rootView.findViewById(R.id.ll_history_container);
		historyLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_history);
		scrollView = (BusScrollView) rootView.findViewById(R.id.sv_container);
		
		titleContainer = rootView.findViewById(R.id.rl_title_container);

		scrollView.setScrollViewListener(new IndexScrollListener(this));

	}

	/**
	 * Sets today's default date, starts the city lookup for the stored location and loads banners.
	 * It requests server history only when query-history mode is off, because in that mode
	 * onResume loads local history instead.
	 */
	private void initData()
	{
		sendDate = StringUtils.getDefaultSendDate();
		sendDateText.setText(StringUtils.formatDisplayDate(sendDate));
		requestCityInfo(AppPrefs.getInstance().getLocationCity());
		if(BusApplication.appInstance.travelHistory != null
				&& BusApplication.appInstance.travelHistory.isShowChaXunHistory())
		{

		}
		else
		{
			requestHistory(true);
		}
		// Zero makes setUnreadCount fall back to the stored count, so the red dot reflects notices
		// counted earlier.
		setUnreadCount(0);
		showBanners(BusApplication.appInstance.banners);
	}

	/**
	 * Adds the next notice, wrapping to index 0 after the last one, then sets the in and out
	 * animations and advances the flipper to that row.
	 */
	private void flipNotice()
	{
			showNotice(noticeIndex, noticeIndex + 1);
		noticeFlipper.setInAnimation(getContext(), R.anim.in_bottomtop);
		noticeFlipper.setOutAnimation(getContext(), R.anim.out_topbottom);
		noticeFlipper.showNext();
	}
	
	private void bindListeners()
	{
		titleImage.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		startLayout.setOnClickListener(this);
		endCityLayout.setOnClickListener(this);
		// Time picks go to a separate calendar listener, which is why the timeLayout branch in
		// onClick is empty.
		timeLayout.setOnClickListener(new IndexCalendarClickListener(this));
		noticeLayout.setOnClickListener(this);
		
		todayTravelIcon.setOnClickListener(this);
		historyTab.setOnClickListener(this);
		noticeNewsLayout.setOnClickListener(this);
	}
	
	/**
	 * Rebuilds the history rows from historyList, showing at most five; for example, 8 entries
	 * give 5 rows. An empty list hides the container with INVISIBLE, so its space stays reserved.
	 */
	private void showHistory()
	{
		if(!StringUtils.isEmpty(historyList))
		{
			historyLayout.removeAllViews();
			// Caps the row count at 5.
			int count = historyList.size() > 5 ? 5 : historyList.size();
			for(int i = 0; i < count; i++)
			{
				HistoryInfo info = historyList
						.get(i);

				HistoryItemView itemView = new HistoryItemView(
						inflater, info);
				itemView.setListener(new IndexHistoryClickListener(this));
				historyLayout.addView(itemView.getItemView());

				// Only the first row prefills the route, and only once per instance.
				if(needsInitCity)
				{
					if(i == 0)
					{
						needsInitCity = false;
						startCityId = info.getStartCityId();
						startCityName = info
								.getStartCityName();
						endPortName = info.endPortName;
						startingText.setText(startCityName);
						destinationText.setText(endPortName);
					}
				}
			}
			historyContainer.setVisibility(View.VISIBLE);
		}else
		{
			historyContainer.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Requests the first page of up to 15 messages; the handler uses only the first message.
	 */
	private void requestNotices()
	{
		NoticeRequestBean bean = new NoticeRequestBean();
		bean.pageNo = "1";
		bean.pageSize = "15";
		RequestManager.getInstance().request(2, ApiUrls.getPullMsgsUrl(),
				bean, NoticeResponseBean.class, this);
	}

	/**
	 * Zero means "use the stored count". Any positive result shows the red dot and resets the
	 * stored count to 0. For example, setUnreadCount(0) with 3 stored shows the dot and stores 0.
	 */
	public void setUnreadCount(int count)
	{
		this.unreadCount = count;
		if(unreadCount == 0)
			unreadCount = AppPrefs.getInstance().getNewCount();
		if(unreadCount > 0)
		{
			redPoint.setVisibility(View.VISIBLE);
			AppPrefs.getInstance().setNewCount(0);
		}
		else
			redPoint.setVisibility(View.INVISIBLE);
	}

	public void setTodayTravelListener(OnTodayTravelClickListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * The null check skips the call when it comes before initViews has found the views; count is
	 * shown in brackets, for example "(2)".
	 */
	public void setTodayTravelVisible(boolean visible, String count)
	{
		if (this.todayTravelIcon != null)
		{
			if (visible)
			{
				todayTravelLayout.setVisibility(View.VISIBLE);
				todayTravelCount.setText("(" + count + ")");
			} else
			{
				todayTravelLayout.setVisibility(View.GONE);
			}
		}
	}

	private TextView todayTravelCount;

	private ImageView redPoint;

	private View titleImage;

	private LinearLayout tipLayout;

	/**
	 * Applies the picker results to the route fields and their labels; results without RESULT_OK
	 * or without data are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_START_CITY
				&& resultCode == Activity.RESULT_OK)
		{
			if (data != null)
			{

				// The destination list is fetched per cityId (see the endCityLayout branch in
				// onClick), so a new start city clears the old destination.
				startCityId = data.getStringExtra("cityId");
				startCityName = data.getStringExtra("cityName");
				startingText.setText(startCityName);

				// 重置目的地
				endPortName = "";
				destinationText.setText(endPortName);

			}

		} else if (requestCode == REQUEST_END_PORT
				&& resultCode == Activity.RESULT_OK)
		{
			if (data != null)
			{
				endPortName = data.getStringExtra("portName");
				destinationText.setText(endPortName);
			}
		} else if (requestCode == REQUEST_SEND_DATE
				&& resultCode == Activity.RESULT_OK)
		{

			if (data != null)
			{
				sendDate = data.getStringExtra("sendDate");
				sendDateText.setText(StringUtils.formatDisplayDate(sendDate));
			}
		}
	}

	/**
	 * Dispatches taps by comparing v with the view fields.
	 */
	@Override
	public void onClick(View v)
	{
		// 查询
		if (v == queryButton)
		{
			// Validates in a fixed order (start city, destination, date); the first missing value
			// shows its toast and stops the query.
			if (StringUtils.isEmpty(startCityId)
					|| StringUtils.isEmpty(startCityName))
			{
				ToastUtils.showToast(getActivity(), getString(R.string.tip_start_city));
				return;
			}
			if (StringUtils.isEmpty(endPortName))
			{
				ToastUtils.showToast(getActivity(), getString(R.string.tip_end_city));
				return;
			}
			if (StringUtils.isEmpty(sendDate))
			{
				ToastUtils.showToast(getActivity(), getString(R.string.tip_start_time));
				return;
			}

			// Saves the route to local history with an empty endPortId before the search screen
			// opens.
			HistoryInfo info2 = new HistoryInfo();
			info2.setStartCityId(startCityId);
			info2.setStartCityName(startCityName);
			info2.endPortId = "";
			info2.endPortName = endPortName;

			HistoryDao dao = new HistoryDao(getActivity());
			dao.insertHistory(info2);
			Intent intent = new Intent(getActivity(), BusShiftActivity.class);
			intent.putExtra("cityId", startCityId);
			intent.putExtra("cityName", startCityName);
			intent.putExtra("portName", endPortName);
			intent.putExtra("sendDate", StringUtils.formatDate(sendDate));
			

			startActivity(intent);
		}
		// 出发地
		else if (v == startLayout)
		{

			Intent intent = new Intent(getActivity(), StartingActivity.class);
			intent.putExtra("key_History", (Serializable) historyList);
			intent.putExtra("key_currentCity", currentCity);
			startActivityForResult(intent, REQUEST_START_CITY);

		}
		// 目的地
		else if (v == endCityLayout)
		{
			// The destination picker needs a start city id to load destinations.
			if (StringUtils.isEmpty(startCityId))
			{
				ToastUtils.showToast(getActivity(), "请选择出发城市");
				return;
			}
			Intent intent = new Intent(getActivity(), EndCityActivity.class);
			intent.putExtra("key_History",
					(Serializable) historyList);
			Logger.debug("cityId->" + startCityId);
			intent.putExtra("cityId", startCityId);
			startActivityForResult(intent, REQUEST_END_PORT);

		}
		else if(v == timeLayout)
		{
		}
		// 公告
		else if (v == noticeLayout)
		{
			// Opening the notice list clears the red dot.
			redPoint.setVisibility(View.INVISIBLE);
			
			NoticeActivity.launch(getActivity());
		} 
		else if(v == tipLayout)
		{
		}
		else if (v == titleImage)
		{
			// Shows the environment name only in debug builds.
			if(Logger.isDebug)
			{
				Toast.makeText(getActivity(), Logger.getEnvironmentName(), Toast.LENGTH_LONG).show();
			}
		}
		else if (v == todayTravelIcon) {

			// listener must be set through setTodayTravelListener first; otherwise this call
			// throws.
			listener.onTodayTravelClick(v);
        }
		else if(v == historyTab)
		{
			
		}
		else if(v == noticeNewsLayout)
		{
			// Marks the notice shown in the news strip as read before opening the list.
			AppPrefs.getInstance().markNewsRead(noticeMsgId);
			NoticeActivity.launch(getActivity());
		}
	}

	
	/**
	 * Registers with EventBus for the fragment's whole lifetime; onDestroy unregisters it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);
	}
		
	/**
	 * Builds and fills rootView only on the first call and reuses it afterwards.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		this.inflater = inflater;
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_index, null);
			initViews();
			initData();
			bindListeners();
			requestNotices();
		}
		// A view can have only one parent, so the reused rootView is detached from its old
		// container before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
		return rootView;

	}

	/**
	 * Stops the timer and its task so neither outlives the fragment.
	 */
	@Override
	public void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		if(timerTask != null && timer != null) {
			timer.cancel();
			timerTask.cancel();
			timer = null;
			timerTask = null;
		}
	}

	// ===========================================================
	// Event
	// ===========================================================
	
	public void onEventMainThread(RefreshEvent event)
	{
		flipNotice();
	}
	
	/**
	 * In query-history mode only the tab label changes. Otherwise route history is requested; when
	 * the flag is off, the today-travel and history areas are also hidden.
	 */
	public void onEventMainThread(BoolStringHolder holder)
	{
		if(holder.enabled)
		{
			if(BusApplication.appInstance.travelHistory != null
					&& BusApplication.appInstance.travelHistory.isShowChaXunHistory())
			{
				historyTab.setText("查询历史");
			}
			else
			{
				historyTab.setText("常用路线");
				requestHistory(isRouteShown);
				isRouteShown = true;
			}
		}
		else
		{
			if(BusApplication.appInstance.travelHistory != null
					&& BusApplication.appInstance.travelHistory.isShowChaXunHistory())
			{
				historyTab.setText("查询历史");
			}
			else
			{
				historyTab.setText("常用路线");
				requestHistory(isRouteShown);
				isRouteShown = false;
				todayTravelLayout.setVisibility(View.GONE);
				historyContainer.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Uses the located city only while no start city is set, so a choice from history or the
	 * picker is never overwritten.
	 */
	public void onEventMainThread(CityInfoResponseBean response)
	{
		if (response == null || getClass() != response.currentClass)
			return;

		if (response.city != null )
		{
			if(StringUtils.isEmpty(startCityId))
			{
				currentCity = response.city;
				// 解决在由本地获取不能获取当前城市到，从网上获取当前城市
				if(StringUtils.isEmpty(startCityId) && StringUtils.isEmpty(startCityName))
				{
					startCityId = response.city.getCityId();
					startCityName = response.city.getCityName();
					startingText.setText(startCityName);
					destinationText.setText("");
				}
			}
		}
	}

	/**
	 * Replaces historyList with the server data and redraws it; an empty list or a failure hides
	 * the container.
	 */
	public void onEventMainThread(HistoryCityResponseBean response)
	{
		if (response == null || getClass() != response.currentClass)
			return;

		hideProgress();
		if (response.isSucess())
		{
			historyList.clear();
			if (!StringUtils.isEmpty(response.data))
			{
				historyList.addAll(response.data);
				showHistory();
			}else
				historyContainer.setVisibility(View.INVISIBLE);
		}
		else
		{
			historyContainer.setVisibility(View.INVISIBLE);
			// 出错
		}
	}

	/**
	 * Records the fetch time, then considers only the first message, and only if it was sent
	 * today.
	 */
	public void onEventMainThread(NoticeResponseBean response)
	{
		if (response == null || getClass() != response.currentClass)
			return;

		hideProgress();
		if (response.isSucess())
		{
			AppPrefs.getInstance()
					.setNoticeLastTime(DateUtils.now());
			if (!StringUtils.isEmpty(response.msgList))
			{
				if(DateUtils.isToday(response.msgList.get(0).sendTime))
				{
					noticeList.add(response.msgList.get(0));
					noticeNewsLayout.setVisibility(View.VISIBLE);
					newsTitle.setText("【"+response.msgList.get(0).brandName+"】"+
							Html.fromHtml(response.msgList.get(0).title));
					noticeMsgId = response.msgList.get(0).msgId;
					// The ticker beside 公告 shows the notice, and IndexTimerHandler flips it every 4 s.
					showNotice(noticeIndex, noticeList.size() - 1);
					// Message 1 is posted to the handler only while no Timer exists.
					if (timer == null)
						handler.sendEmptyMessage(1);
				}
				else
					noticeNewsLayout.setVisibility(View.GONE);
			}

		} else
		{
			// 出错
		}

	}

	// ===========================================================
	// Interface Implementions
	// ===========================================================

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		BannerInfoNew entity = (BannerInfoNew) parent
				.getAdapter().getItem(position);
		if (entity == null || StringUtils.isEmpty(entity.link))
		{
			if(Logger.isDebug)
				ToastUtils.showToast(getActivity(), "还没有连接");
		} else
		{
			DefaultWebViewActivity.start(getActivity(),
					entity.link, "");

		}
	}

	/**
	 * Ends the "首页" page visit started in onResume; the getActivity check avoids a null activity.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		if(getActivity() != null)
			TCAgent.onPageEnd(getActivity(), "首页");
	}


	/**
	 * In query-history mode the local history is reloaded from HistoryDao on every resume;
	 * showHistory then redraws the list in both modes.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		TCAgent.onPageStart(getActivity(), "首页");

		if(BusApplication.appInstance.travelHistory != null
				&& BusApplication.appInstance.travelHistory.isShowChaXunHistory())
		{
			historyList.clear();
			
			HistoryDao dao = new HistoryDao(getActivity());

			List<HistoryInfo> history =  dao
					.loadHistory();

			historyList.addAll(history);
			historyTab.setText("查询历史");

		}else
		{
			historyTab.setText("常用路线");
		}
		showHistory();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

}
