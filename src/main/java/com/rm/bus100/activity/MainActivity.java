/*
 * Runs the main screen: a four-tab bottom bar, a map overlay for a selected bus shift, a "today's
 * travel" panel, and an app-update download path. onCreate wires these in a fixed order:
 * initMapView builds the map views, findViews binds the panel views, initDirectories picks the
 * download folder and notification manager, initFragments builds the tabs and fires the first
 * requests, and setListeners attaches handlers to views the earlier steps created. Network results
 * arrive as EventBus events in the onEventMainThread overloads, and the response handlers ignore
 * any response whose currentClass is not this activity. Tab positions 0 to 3 index both the
 * fragments list and tabViews, so the two lists must be filled in the same order.
 */
package com.rm.bus100.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnMapLoadedListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.rm.bus100.R;
import com.rm.bus100.adapter.FragmentSwitcher;
import com.rm.bus100.adapter.TodayTravelFragmentAdapter;
import com.rm.bus100.adapter.TravelTimeAdapter;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.app.BusApi;
import com.rm.bus100.app.BusApplication;
import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.entity.InitDiscountInfo;
import com.rm.bus100.entity.TodayTravelTimeList;
import com.rm.bus100.entity.response.InitDiscountInfoResponseBean;
import com.rm.bus100.entity.response.TodayTravelResponseBean;
import com.rm.bus100.flags.BoolHolder;
import com.rm.bus100.flags.BoolStringHolder;
import com.rm.bus100.eventbus.OnTabClickEvent;
import com.rm.bus100.fragment.HuoDongFragment;
import com.rm.bus100.fragment.IndexFragment;
import com.rm.bus100.fragment.MyTravelFragment;
import com.rm.bus100.fragment.OnBusShiftSelectListener;
import com.rm.bus100.fragment.OnTodayTravelClickListener;
import com.rm.bus100.fragment.UserCenterFragment;
import com.rm.bus100.cache.CacheOwner;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.DeviceUtils;
import com.rm.bus100.utils.FileUtil;
import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.PushHelper;
import com.rm.bus100.utils.StationViewUtils;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.download.FileDownloader;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.CirclePageIndicator;
import com.rm.bus100.view.HorizontalListView;
import com.rm.bus100.view.ProgressDialog;
import com.rm.bus100.view.UpdatePromptDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//主页
public class MainActivity extends BaseActivity implements OnClickListener, InfoWindowAdapter, OnMapLoadedListener, OnMarkerClickListener, OnTodayTravelClickListener,
OnBusShiftSelectListener{
	/**
	 * Tab indices 0 to 3. Each is a position in both fragments and tabViews as filled in
	 * initFragments, so TAB_ROB_TICKET shows the HuoDongFragment and TAB_BRAND shows the
	 * MyTravelFragment.
	 */
	public final static int TAB_INDEX = 0;
	public final static int TAB_ROB_TICKET = 1;
	public final static int TAB_BRAND = 2;
	public final static int TAB_USER_CENTER = 3;
	private static final int MAX_DOWNLOAD_RETRY = 5;
	private static final int DEFAULT_PAGE_SIZE = 6;
	/**
	 * Has the same value as Activity.RESULT_OK (-1), which onActivityResult compares against. The
	 * time-button branches of onClick also pass it as the list adapter index.
	 */
	private static final int NO_RESULT_CODE = -1;
	private static final int DEFAULT_SELECTED_TAB = 1;
	/**
	 * Static, so the double-press-to-exit state is shared by every instance of this activity. The
	 * first back press sets it.
	 */
	static boolean exitPending = false;	
	/**
	 * Static folder chosen by initDirectories. prepareApkDownload and installApk build the APK
	 * path from it.
	 */
	static String downloadDir;
	String apkFileName;
	private View redTipView;
	ViewGroup mapContainer;
	//map views
	private View busMapLayout;
	private LinearLayout portNamesLayout;
	private TextView companyText;
	private TextView extInfoText;
	private LinearLayout portsLayout;
	private MapView mapView;
	private AMap aMap;
	private ImageView locateButton;

	ViewGroup todayTravelContainer;
	//travel time layout
	private ViewPager todayTravelPager;
	private TodayTravelFragmentAdapter todayTravelAdapter;
	private CirclePageIndicator pageIndicator;
	private ViewGroup twoTimeLayout;
	private ViewGroup todayTravelTitleLayout;
	private TextView twoTime2Text;
	private TextView twoTime1Text;
	private ViewGroup threeTimeLayout;
	private TextView threeTime1Text;
	private TextView threeTime2Text;
	private TextView threeTime3Text;
	private LinearLayout robTicketLayout;
	/**
	 * Time slots from the last successful today-travel response. The first slot's trips fill the
	 * pager.
	 */
	private List<TodayTravelTimeList> todayTravelTimeLists;
	//地图相关变量
	private DownloadTask downloadTask;//apk下载任务	
	private View infoWindowView;//地图详情
	private BusShiftInfo busShiftInfo;
	private Marker stopMarker;
	private LatLng stopLatLng;
	//travel time layout
	private HorizontalListView timeListView;
	private ViewGroup closeContainer;
	TravelTimeAdapter timeListAdapter;
	private TextView dateText;//日期文本
	private LinearLayout indexTabLayout;
	private LinearLayout brandTabLayout;
	private ViewGroup userCenterTabLayout;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private List<View> tabViews = new ArrayList<View>();
	boolean hasTodayTrip = false;
	//update dialog
	public UpdatePromptDialog updateDialog;
	public ProgressDialog discountDialog; 
	private String apkUrl = "";
	private FragmentSwitcher fragmentPagerAdapter;
	boolean updateChecked = false;
	FileDownloader downloader;
	/**
	 * Receives message 0 two seconds after the first back press, as scheduled in handleBackPress.
	 */
	Handler exitHandler = new ExitHandler(this);
	private IndexFragment indexFragment;
	/**
	 * The BoolStringHolder and BoolHolder events set these flags. Once either is true, later
	 * today-travel responses keep the panel hidden instead of showing it.
	 */
	private boolean todayTravelChanged = false;
	private boolean todayTravelUpdated = false;
	boolean returningFromLogin = false;
	/**
	 * Last tab passed to selectTab. The today-travel handler only shows its panel on its own while
	 * this is TAB_INDEX.
	 */
	private int selectedTabIndex = 0;
	/**
	 * -1 means not yet recorded. showTodayTravelTimes saves the container's original top padding
	 * here once, so repeated single-slot responses add 30 dp to the same base instead of stacking.
	 */
	private int baseTravelPaddingTop = -1;
	boolean pendingLogin;
	
	/**
	 * Registered in initFragments for the "com.rm.bus100.download.app" action and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
	//显示选定的出行时间页
	void showTravelTimePage(int index, TodayTravelTimeList timeInfo){
		timeListAdapter.setSelectedIndex(index);
		todayTravelAdapter.setData(timeInfo.data);
		todayTravelPager.setAdapter(todayTravelAdapter);
		updatePageIndicator(timeInfo);
	}
	//地图初始化
	private void initMapView(Bundle savedInstanceState) {
		busMapLayout = LayoutInflater.from(this).inflate(R.layout.bus_map, null);
		portNamesLayout = (LinearLayout)busMapLayout.findViewById(R.id.ll_portNames);
		portsLayout = (LinearLayout)busMapLayout.findViewById(R.id.ll_ports);
		companyText = (TextView)busMapLayout.findViewById(R.id.tv_company);
		extInfoText = (TextView)busMapLayout.findViewById(R.id.tv_ext_info);
		locateButton = (ImageView)busMapLayout.findViewById(R.id.iv_ctrl);
		//点击此处不起隐藏作用
		busMapLayout.findViewById(R.id.ll_info).setOnTouchListener(new ConsumeTouchListener(this));
		busMapLayout.findViewById(R.id.v_xuxian).setOnTouchListener(new BlockTouchListener(this));
		mapView = (MapView)busMapLayout.findViewById(R.id.map);		
		mapView.onCreate(savedInstanceState);
		if(aMap == null) {
			aMap = mapView.getMap();
			CameraUpdate cu = CameraUpdateFactory.zoomTo(14F);
			aMap.moveCamera(cu);
			aMap.setOnMapLoadedListener(this);
			aMap.setInfoWindowAdapter(this);
			aMap.setOnMarkerClickListener(MainActivity.this);
		}
	}
	//显示车站标记
	private void showStopMarker(LatLng latLng){
		// Keeps a single stop marker by removing the previous one before adding the new one.
		if (stopMarker != null) {
			stopMarker.remove();
		}
		// Anchor (0, 1) puts the icon's bottom-left corner on the station coordinate.
		stopMarker = aMap.addMarker(new MarkerOptions()
		.position(latLng)
		.anchor(0.0f, 1.0f)
		.title("")
		.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.map_icon1)).draggable(true));
		// Inflates a fresh info window view into infoWindowView, so onShiftSelected can bind
		// station data to it right after.
		getInfoWindow(stopMarker);
		stopMarker.showInfoWindow();
	}
	//更新页指示器
	private void updatePageIndicator(TodayTravelTimeList timeInfo){
		// One page needs no dots, so the indicator is hidden. Otherwise it is rebound to the pager
		// after the adapter change.
		if(timeInfo.data.size() == 1){
			pageIndicator.setVisibility(View.GONE);
		}else{
			pageIndicator.setVisibility(View.VISIBLE);
			pageIndicator.setViewPager(todayTravelPager);
		}
	}
	/**
	 * Marks only the view at tabIndex as selected and clears the rest; an index outside 0 to 3
	 * leaves all of them unselected. It does not switch fragments, so callers pair it with
	 * fragmentPagerAdapter.switchTo.
	 */
	private void selectTab(int tabIndex){
		selectedTabIndex = tabIndex;
		for(int i = 0; i < tabViews.size(); i++){
			if(i == tabIndex){
				tabViews.get(tabIndex).setSelected(true);
			}else{
				tabViews.get(i).setSelected(false);
			}
		}
	}
	/**
	 * Runs the download on a new background thread. The task is kept so cancelApkDownload can stop
	 * it.
	 */
	private void startApkDownload(String apkUrl){
		downloadTask = new DownloadTask(MainActivity.this, apkUrl);
		new Thread(downloadTask).start();
	}
	// 检查是否有出行提醒
	private void checkTodayTripPopup(boolean popup) {
		if (BusApplication.appInstance.travelHistory != null && 
				BusApplication.appInstance.travelHistory.isShowTodayTrip()) {
			if (!StringUtils.isEmpty(AppPrefs.getInstance().getMId())) {
				BusApi.getInstance().getTodayTravel(this);
			}
		}
	}
	
	/**
	 * Prompts only when a stored server version exists and compares newer than the installed
	 * version name. For example, stored "2.1" against installed "2.0.5" compares 2 with 2, then 1
	 * with 0, giving 1, so the dialog shows.
	 */
	private void showUpdateDialog(){
		if(!StringUtils.isEmpty(AppPrefs.getInstance().getUversion()) && compareVersion(AppPrefs.getInstance().getUversion(), DeviceUtils.getVersionName(this)) > 0){
			updateDialog = UpdatePromptDialog.create(this, new DownloadCancelListener(this), new DownloadDismissListener(this), AppPrefs.getInstance().getVersionDesc(), AppPrefs.getInstance().getUversion());
			
			updateDialog.show();
		}		
	}
	
	/**
	 * Compares dotted versions segment by segment and pads the shorter one with "0", so "1.2"
	 * equals "1.2.0". Numeric segments compare as integers, which makes "1.10" newer than "1.9".
	 * If either segment is not a number, that pair falls back to String.compareTo, whose result
	 * can be any negative or positive int, so callers should test only the sign.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				int ia = Integer.parseInt(sa);
				int ib = Integer.parseInt(sb);
				c = ia < ib ? -1 : (ia == ib ? 0 : 1);
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
	
	/**
	 * Takes the file name after the last '/' of the stored URL; a URL with no '/' is used whole.
	 * It deletes an older file of that name in downloadDir, then starts a fresh download.
	 */
	final void prepareApkDownload() {
		apkUrl = AppPrefs.getInstance().getAppDownloadUrl();
		apkFileName = apkUrl.substring(apkUrl.lastIndexOf('/') + 1);

		if (FileUtil.containsFile(downloadDir, apkFileName)) {
			FileUtil.deleteFile(downloadDir + apkFileName);
		}
		startApkDownload(apkUrl);
	}	
	Notification downloadNotification;
	NotificationManager notificationManager;
	/**
	 * Posts an ongoing notification with id 1 using a custom layout. FLAG_ONGOING_EVENT stops the
	 * user from clearing it, and onDestroy cancels id 1. It needs notificationManager, which
	 * initDirectories sets.
	 */
	final void showDownloadNotification() {
		String tickerText = getString(R.string.app_up);
		long when = System.currentTimeMillis();
		downloadNotification = new Notification(R.drawable.app_icon,
				tickerText, when);
		downloadNotification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews rv = new RemoteViews(getPackageName(),
				R.layout.download_notification_layout);
		rv.setTextViewText(R.id.name, getString(R.string.app_load));
		downloadNotification.contentView = rv;
		notificationManager.notify(1, downloadNotification);
	}
	
	/**
	 * Does nothing if no download was started.
	 */
	final void cancelApkDownload() {
		if (downloadTask!= null) {
			downloadTask.cancel();
		}
	}
	/**
	 * The first back press sets exitPending, shows a toast and schedules message 0 on exitHandler
	 * after 2000 ms. A press while exitPending is still true removes four city cache entries,
	 * finishes the activity and ends the process with System.exit.
	 */
	private void handleBackPress() {
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		} else {

			CacheOwner.getInstance().remove("StartCityKey");
			CacheOwner.getInstance().remove("EndCityKey");
			CacheOwner.getInstance().remove("HistoryCityKey");
			CacheOwner.getInstance().remove("HotCityKey");
			finish();
			System.exit(0);
		}
	}
	/**
	 * Opens the downloaded APK with the package-archive MIME type so the system installer handles
	 * it. FLAG_ACTIVITY_NEW_TASK is added to the intent.
	 */
	final void installApk() {
		Uri uri = Uri.fromFile(new File(downloadDir + "/" + apkFileName));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}
	/**
	 * Stores the shift even when it is null, then returns. When both coordinates are present it
	 * places the stop marker, binds the info window and the stop list, and swaps busMapLayout into
	 * mapContainer; the back key later hides this overlay first. Coordinates go through
	 * Double.parseDouble, so a non-numeric string throws NumberFormatException.
	 */
	@Override
	public void onShiftSelected(BusShiftInfo busShiftInfo) {
		this.busShiftInfo = busShiftInfo;
		if (this.busShiftInfo == null)
			return;
		// 判断经纬度
		if (!StringUtils.isEmpty(this.busShiftInfo.getStationLat())
				&& !StringUtils.isEmpty(this.busShiftInfo.getStationLon())) {
			this.stopLatLng = new LatLng(Double.parseDouble(busShiftInfo
					.getStationLat()), Double.parseDouble(busShiftInfo
							.getStationLon()));
			showStopMarker(this.stopLatLng);
			StationViewUtils.bindStationInfoView(this.busShiftInfo, infoWindowView, locateButton, aMap, stopMarker, stopLatLng);
			//填充车次停靠站信息
			StationViewUtils.fillStationPorts(this, portsLayout, portNamesLayout, companyText, extInfoText, this.busShiftInfo);
			mapContainer.removeAllViews();
			mapContainer.addView(busMapLayout);	
			mapContainer.setVisibility(View.VISIBLE);
		} else {
			// Missing coordinates only produce a toast in debug builds; otherwise nothing visible
			// happens.
			if (Logger.isDebug) {
				ToastUtils.showToast(this, "经纬度不能为空");
			}
		}
	}
	@Override
	public void onTodayTravelClick(View view) {
		todayTravelContainer.setVisibility(View.VISIBLE);		
	}
	/**
	 * Picks the time selector by slot count. One slot hides all selectors and adds 30 dp of top
	 * padding. Two or three slots fill fixed buttons, tag each with its slot and select the first.
	 * Any other count uses the horizontal list starting at index 0. onClick reads the tags back to
	 * show a slot's trips.
	 */
	public void showTodayTravelTimes(TodayTravelResponseBean todayTravelResponse){
		if(todayTravelResponse.data.size() == 1){
			twoTimeLayout.setVisibility(View.GONE);
			threeTimeLayout.setVisibility(View.GONE);
			timeListView.setVisibility(View.GONE);
			if (baseTravelPaddingTop < 0) {
				baseTravelPaddingTop = todayTravelContainer.getPaddingTop();
			}
			int paddingTop = baseTravelPaddingTop;
			int paddingBottom = todayTravelContainer.getPaddingBottom();
			int paddingLeft = todayTravelContainer.getPaddingLeft();
			int paddingRight = todayTravelContainer.getPaddingRight();
			todayTravelContainer.setPadding(paddingLeft, paddingTop + DeviceUtils.dip2px(MainActivity.this, 30), paddingRight, paddingBottom);
			Logger.debug("------paddingTop:" + paddingTop);
		}else if(todayTravelResponse.data.size() == 2){
			twoTimeLayout.setVisibility(View.VISIBLE);
			threeTimeLayout.setVisibility(View.GONE);
			timeListView.setVisibility(View.GONE);
			twoTime1Text.setText(todayTravelResponse.data.get(0).sendTime);
			twoTime1Text.setSelected(true);
			twoTime2Text.setSelected(false);
			twoTime1Text.setTag(todayTravelResponse.data.get(0));
			twoTime2Text.setText(todayTravelResponse.data.get(1).sendTime);
			twoTime2Text.setTag(todayTravelResponse.data.get(1));
		}else if(todayTravelResponse.data.size() == 3){
			threeTimeLayout.setVisibility(View.VISIBLE);
			twoTimeLayout.setVisibility(View.GONE);
			timeListView.setVisibility(View.GONE);
			threeTime1Text.setText(todayTravelResponse.data.get(0).sendTime);
			threeTime1Text.setTag(todayTravelResponse.data.get(0));

			threeTime2Text.setText(todayTravelResponse.data.get(1).sendTime);
			threeTime2Text.setTag(todayTravelResponse.data.get(1));

			threeTime3Text.setText(todayTravelResponse.data.get(2).sendTime);
			threeTime3Text.setTag(todayTravelResponse.data.get(2));

			threeTime1Text.setSelected(true);
			threeTime2Text.setSelected(false);
			threeTime3Text.setSelected(false);
		}else{
			threeTimeLayout.setVisibility(View.GONE);
			twoTimeLayout.setVisibility(View.GONE);
			timeListView.setVisibility(View.VISIBLE);
			timeListAdapter.setTimes(todayTravelResponse.data);
			timeListAdapter.setSelectedIndex(0);
		}
	}	
	public void addHeader(View header) {
	}
	/**
	 * Tries the app's external cache dir, then the external storage root, then the download cache
	 * dir, each with "/.bus100/" appended. getExternalCacheDir can return null, and the failed
	 * dereference moves to the next choice. The last fallback is the internal cache dir with no
	 * suffix.
	 */
	@Override
	protected void initDirectories() {
		try {
			downloadDir = this.getExternalCacheDir().getAbsolutePath()
					+ "/.bus100/";
		} catch (Exception e) {
			try {
				downloadDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/.bus100/";
			} catch (Exception e2) {
				try {
					downloadDir = Environment.getDownloadCacheDirectory()
							.getAbsolutePath() + "/.bus100/";
				} catch (Exception e3) {
					downloadDir = getCacheDir().getAbsolutePath();
				}
			}
		}
		// showDownloadNotification and onDestroy both use this.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	@Override
	protected void findViews() {
		dateText = (TextView)findViewById(R.id.tv_date);
		twoTime1Text = (TextView) findViewById(R.id.tv_two_time1);
		twoTime2Text = (TextView) findViewById(R.id.tv_two_time2);
		twoTimeLayout = (ViewGroup)findViewById(R.id.ll_two_time);

		threeTimeLayout = (ViewGroup)findViewById(R.id.ll_three_time);
		threeTime1Text = (TextView) findViewById(R.id.tv_three_time1);
		threeTime2Text = (TextView) findViewById(R.id.tv_three_time2);
		threeTime3Text = (TextView) findViewById(R.id.tv_three_time3);
		todayTravelTitleLayout = (ViewGroup)findViewById(R.id.rl_todaytravel_title);
		todayTravelPager = (ViewPager) findViewById(R.id.vp_pager);

		todayTravelAdapter = new TodayTravelFragmentAdapter(
				getSupportFragmentManager());
		// The adapter holds no data until a today-travel response arrives.
		todayTravelPager.setAdapter(todayTravelAdapter);		
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		timeListView = (HorizontalListView) findViewById(R.id.hlv_time);
		timeListAdapter = new TravelTimeAdapter(MainActivity.this);
		timeListAdapter.setSelectedIndex(0);
		timeListView.setAdapter(timeListAdapter);
		pageIndicator.setViewPager(todayTravelPager);
		closeContainer = (ViewGroup)findViewById(R.id.rl_close_container);
		indexTabLayout = (LinearLayout)findViewById(R.id.ll_index);
		brandTabLayout = (LinearLayout)findViewById(R.id.ll_brand);
		robTicketLayout = (LinearLayout)findViewById(R.id.ll_rob_ticket);
		userCenterTabLayout = (ViewGroup)findViewById(R.id.ll_userCenter);
		redTipView = findViewById(R.id.iv_red_tip);
		mapContainer = (ViewGroup)findViewById(R.id.rl_map_container);
		todayTravelContainer = (ViewGroup)findViewById(R.id.fl_today_travel_container);
		// Hidden until a today-travel response decides to show it.
		todayTravelContainer.setVisibility(View.GONE);
	}
	/**
	 * AMap asks the adapter for the marker's window. Both methods inflate a new bus_pop_info view
	 * and keep it in infoWindowView, which onMarkerClick and the locate button later use. AMap
	 * uses getInfoWindow's view for the whole window when that view is non-null.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		infoWindowView = getLayoutInflater().inflate(R.layout.bus_pop_info, null);
		return infoWindowView;
	}
	@Override
	public View getInfoWindow(Marker marker) {
		infoWindowView = getLayoutInflater().inflate(R.layout.bus_pop_info, null);
		return infoWindowView;
	}
	/**
	 * Must run after findViews because tabViews takes the tab layouts from there. The first tab is
	 * selected before the bottom-button flags are applied; with no bottomButton config, only the
	 * rob-ticket tab is hidden. It ends by requesting the discount switch and today's trips, whose
	 * answers come back as events.
	 */
	@Override
	protected void initFragments() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.rm.bus100.download.app");
		registerReceiver(downloadReceiver, intentFilter);
		indexFragment = IndexFragment.newInstance();
		indexFragment.setTodayTravelListener(this);
		MyTravelFragment myTravelFragment = MyTravelFragment.newInstance();

		myTravelFragment.setShiftListener(this);
		fragments.add(indexFragment);
		fragments.add(HuoDongFragment.newInstance());
		fragments.add(myTravelFragment);
		fragments.add(UserCenterFragment.newInstance());
		tabViews.add(indexTabLayout);
		tabViews.add(robTicketLayout);
		tabViews.add(brandTabLayout);
		tabViews.add(userCenterTabLayout);
		fragmentPagerAdapter = new FragmentSwitcher(this, fragments, R.id.activity_main_fragment);
		fragmentPagerAdapter.switchTo(TAB_INDEX);
		selectTab(TAB_INDEX);
		if(BusApplication.appInstance.bottomButton != null){
			if(BusApplication.appInstance.bottomButton.isShowBtn1()){
				indexTabLayout.setVisibility(View.VISIBLE);
			}else{
				indexTabLayout.setVisibility(View.GONE);
			}
			if(BusApplication.appInstance.bottomButton.isShowBtn2()){
				robTicketLayout.setVisibility(View.VISIBLE);
			}else{
				robTicketLayout.setVisibility(View.GONE);
			}
			if(BusApplication.appInstance.bottomButton.isShowBtn3()){
				brandTabLayout.setVisibility(View.VISIBLE);
			}else{
				brandTabLayout.setVisibility(View.GONE);
			}
			if(BusApplication.appInstance.bottomButton.isShowBtn4()){
				userCenterTabLayout.setVisibility(View.VISIBLE);
			}else{
				userCenterTabLayout.setVisibility(View.GONE);
			}
		}else{
			robTicketLayout.setVisibility(View.GONE);
		}
		// The response class InitDiscountInfoResponseBean matches the onEventMainThread overload
		// that sets the discount flag and the red dot.
		RequestManager.getInstance().request(0, ApiUrls.getOnoffUrl(), null, InitDiscountInfoResponseBean.class, this);
		checkTodayTripPopup(true);
	}
	/**
	 * Needs initMapView to have set locateButton and findViews to have set the other views.
	 */
	@Override
	protected void setListeners() {
		closeContainer.setOnClickListener(this);
		locateButton.setOnClickListener(this);
		indexTabLayout.setOnClickListener(this);
		robTicketLayout.setOnClickListener(this);
		brandTabLayout.setOnClickListener(this);
		userCenterTabLayout.setOnClickListener(this);
		twoTime1Text.setOnClickListener(this);
		twoTime2Text.setOnClickListener(this);
		threeTime1Text.setOnClickListener(this);
		threeTime2Text.setOnClickListener(this);
		threeTime3Text.setOnClickListener(this);
		todayTravelTitleLayout.setOnClickListener(this);
		timeListView.setOnItemClickListener(new TodayTravelItemClickListener(this));
		mapContainer.setOnClickListener(new HideViewClickListener(this));
		todayTravelContainer.setOnTouchListener(new HideViewTouchListener(this));
	}
	
	public int getSelectedTabIndex() {
		return selectedTabIndex;
	}

	@Override	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the login launch from the brand tab. Only when login returns RESULT_OK
		// and a member id is now stored does it open the brand tab.
		if(requestCode == 0){
			if(resultCode == NO_RESULT_CODE && !StringUtils.isEmpty(AppPrefs.getInstance().getMId())){
				returningFromLogin = false;
				fragmentPagerAdapter.switchTo(TAB_BRAND);
				selectTab(TAB_BRAND);
			}
		}
	}
	/**
	 * Routes each click registered in setListeners by view identity. Tab views switch the
	 * fragment, mark the tab and post OnTabClickEvent; the brand tab first needs a stored member
	 * id and otherwise opens login for a result. The time buttons select one button, read the
	 * TodayTravelTimeList saved as its tag and show that slot's trips.
	 */
	@Override
	public void onClick(View v) {
		if(v == indexTabLayout){
			fragmentPagerAdapter.switchTo(TAB_INDEX);
			selectTab(TAB_INDEX);
			EventBus.getDefault().post(new OnTabClickEvent(TAB_INDEX));
		}
		else if(v == robTicketLayout){
			fragmentPagerAdapter.switchTo(TAB_ROB_TICKET);
			selectTab(TAB_ROB_TICKET);
			EventBus.getDefault().post(new OnTabClickEvent(TAB_ROB_TICKET));
		}
		else if(v == brandTabLayout){
			if(StringUtils.isEmpty(AppPrefs.getInstance().getMId())){
				returningFromLogin = true;
				startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 0);
			}
			else{
				fragmentPagerAdapter.switchTo(TAB_BRAND);
				selectTab(TAB_BRAND);
				EventBus.getDefault().post(new OnTabClickEvent(TAB_BRAND));
			}
		}
		else if(v == userCenterTabLayout){
			fragmentPagerAdapter.switchTo(TAB_USER_CENTER);
			selectTab(TAB_USER_CENTER);
			EventBus.getDefault().post(new OnTabClickEvent(TAB_USER_CENTER));
			// Set before the check, so opening the user center hides the red dot. The discount
			// handler also leaves the dot hidden while this preference reads true.
			AppPrefs.getInstance().setClickMyPoint(true);
			if(AppPrefs.getInstance().isClickMyPoint()){
				redTipView.setVisibility(View.INVISIBLE);
			}
		}
		else if(v == locateButton){
			// Acts only after an info window view has been inflated for a marker.
			if(infoWindowView != null){
				locateButton.setImageResource(R.drawable.icon_current);
				infoWindowView.setVisibility(View.VISIBLE);
				StationViewUtils.moveCameraToStation(aMap, stopLatLng);
			}
		}
		else if(v == closeContainer){
			todayTravelContainer.setVisibility(View.GONE);
		}
		else if(v == twoTime1Text){
			twoTime1Text.setSelected(true);
			twoTime2Text.setSelected(false);
			TodayTravelTimeList timeInfo = (TodayTravelTimeList)twoTime1Text.getTag();
			showTravelTimePage(NO_RESULT_CODE, timeInfo);
		}
		else if(v == twoTime2Text){
			twoTime1Text.setSelected(false);
			twoTime2Text.setSelected(true);
			TodayTravelTimeList timeInfo = (TodayTravelTimeList)twoTime2Text.getTag();
			showTravelTimePage(NO_RESULT_CODE, timeInfo);
		}
		else if(v == threeTime1Text){
			threeTime3Text.setSelected(false);
			threeTime2Text.setSelected(false);
			threeTime1Text.setSelected(true);
			TodayTravelTimeList timeInfo = (TodayTravelTimeList)threeTime1Text.getTag();
			showTravelTimePage(NO_RESULT_CODE, timeInfo);
		}
		else if(v == threeTime2Text){
			threeTime1Text.setSelected(false);
			threeTime3Text.setSelected(false);
			threeTime2Text.setSelected(true);
			TodayTravelTimeList timeInfo = (TodayTravelTimeList)threeTime2Text.getTag();
			showTravelTimePage(NO_RESULT_CODE, timeInfo);
		}
		else if(v == threeTime3Text){
			threeTime1Text.setSelected(false);
			threeTime2Text.setSelected(false);
			threeTime3Text.setSelected(true);
			TodayTravelTimeList timeInfo = (TodayTravelTimeList)threeTime3Text.getTag();
			showTravelTimePage(NO_RESULT_CODE, timeInfo);
		}
	}
	/**
	 * Registers with EventBus before initFragments fires requests whose responses are delivered as
	 * events.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		EventBus.getDefault().register(this);
		PushHelper.init();
		initMapView(savedInstanceState);
		findViews();
		initDirectories();
		initFragments();
		setListeners();
	}
	/**
	 * Unregisters from EventBus, and clears the force flag, new count and download URL in
	 * preferences. It then cancels notification id 1, pauses any downloader and unregisters the
	 * receiver added in initFragments.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		AppPrefs.getInstance().setForce(false);
		AppPrefs.getInstance().setNewCount(0);
		AppPrefs.getInstance().setAppDownloadUrl("");
		notificationManager.cancel(1);
		if (downloader != null) {
			downloader.pause();
		}
		pendingLogin = true;
		unregisterReceiver(downloadReceiver);
	}

	/**
	 * Marks today's travel as updated, which keeps later responses from showing the panel on their
	 * own, then requests trips again.
	 */
	public void onEventMainThread(BoolHolder holder) {
		Logger.debug("TodayTravelChangeEvent");
		todayTravelUpdated = true;
		checkTodayTripPopup(true);
	}
	/**
	 * Only when enabled: requests trips again and marks today's travel as changed.
	 */
	public void onEventMainThread(BoolStringHolder holder) {
		if(holder.enabled) {
			checkTodayTripPopup(false);
			todayTravelChanged = true;
		}
	}
	public void onEventMainThread(InitDiscountInfoResponseBean obj){
		// A successful response with data stores the first item's use flag. The red dot shows only
		// when that flag is true and the user has not yet opened the user center. A failure or
		// missing data turns the discount flag off.
		if(obj != null && getClass() == obj.currentClass){
			if (obj.isSucess()) {
				if(obj.data != null){
					InitDiscountInfo initInfo = obj.data.get(0);
					if(initInfo != null){						
						AppPrefs.getInstance().setUseDisCount(initInfo.isUse());
						if(initInfo.isUse()){
							if(AppPrefs.getInstance().isClickMyPoint()){
								redTipView.setVisibility(View.INVISIBLE);
							}else{
								redTipView.setVisibility(View.VISIBLE);
							}
						}else{
							redTipView.setVisibility(View.INVISIBLE);
						}
					}
				}else{
					AppPrefs.getInstance().setUseDisCount(false);
				}
			} else {
				AppPrefs.getInstance().setUseDisCount(false);
			}
		}
		
	}
	
	public void onEventMainThread(final TodayTravelResponseBean todayTravelResponse) {
		// Dismisses the progress dialog and shows the date as "(month-day)" from the second and
		// third "-"-separated parts of sendDate. It then fills the selectors and the first slot's
		// pager. The panel shows on its own only on the index tab while neither change flag is
		// set, and the index fragment's entry shows the total. An empty or failed response hides
		// both.
		if (todayTravelResponse != null && getClass() == todayTravelResponse.currentClass) {
			dismissProgressDialog();
			if (todayTravelResponse.isSucess()) {
				if(!StringUtils.isEmpty(todayTravelResponse.data)){
					String[] dateStrings = todayTravelResponse.sendDate.split("-");
					dateText.setText("(" + dateStrings[1] + "-" + dateStrings[2] + ")");
					showTodayTravelTimes(todayTravelResponse);
					todayTravelTimeLists = todayTravelResponse.data;
					todayTravelAdapter.setData(todayTravelTimeLists.get(0).data);
					todayTravelPager.setAdapter(todayTravelAdapter);
					updatePageIndicator(todayTravelResponse.data.get(0));
					if(selectedTabIndex == TAB_INDEX && !todayTravelChanged && !todayTravelUpdated)
						todayTravelContainer.setVisibility(View.VISIBLE);
					else
						todayTravelContainer.setVisibility(View.GONE);
					indexFragment.setTodayTravelVisible(true, todayTravelResponse.total);					
				}
				else{
					indexFragment.setTodayTravelVisible(false, "");
					todayTravelContainer.setVisibility(View.GONE);
				}					
			}
			else{
				indexFragment.setTodayTravelVisible(false, "");
				todayTravelContainer.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Back first closes the map overlay when it is visible and consumes the key. Otherwise it goes
	 * to the double-press exit logic.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mapContainer.getVisibility() == View.VISIBLE){
				mapContainer.setVisibility(View.GONE);
				return true;
			}else{
				handleBackPress();
				return false;				
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Required by OnMapLoadedListener; the body is empty.
	 */
	@Override
	public void onMapLoaded() {
	}
	/**
	 * Rebinds station info for the clicked marker. Returning true consumes the click.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		StationViewUtils.bindStationInfoView(busShiftInfo, infoWindowView, locateButton, aMap, marker, stopLatLng);
		return true;
	}
	/**
	 * Refreshes hasTodayTrip from the force preference and prompts for an update on each resume
	 * while updateChecked is false.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		hasTodayTrip = AppPrefs.getInstance().isForce();
		if (!updateChecked) {
			showUpdateDialog();
		}
	}
}
