/*
 * Shows the bus shifts for one departure city, destination and date. It serves either a new
 * booking or, when opened with an existing order, moving that order to another shift. initData
 * picks the mode and sends the first request through BusApi or RequestManager. Each answer comes
 * back as an EventBus event, handled by an onEventMainThread overload that ignores answers whose
 * currentClass belongs to another screen. Loaded shifts build up in allShifts, and shiftList is
 * rebuilt from it in the current time or price order for the adapter, with pageNo and loadMode
 * deciding whether a result replaces or extends the list. A week strip of dates in a ViewFlipper,
 * a filter panel and a map overlay for one shift's station all share this state.
 */
package com.rm.bus100.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.garrefen.paysdk.activity.PayHomeActivity;
import com.rm.bus100.R;
import com.rm.bus100.adapter.BusShiftAdapter;
import com.rm.bus100.adapter.DateAdapter;
import com.rm.bus100.adapter.ShiftItemListener;
import com.rm.bus100.adapter.ShiftSelectListener;
import com.rm.bus100.app.ActivityManager;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.app.BusApi;
import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.entity.Company;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.DateInfo;
import com.rm.bus100.entity.FilterInfo;
import com.rm.bus100.entity.HistoryInfo;
import com.rm.bus100.entity.StationInfo;
import com.rm.bus100.entity.request.CancelOrderRequestBean;
import com.rm.bus100.entity.request.ChangeShiftRequestBean;
import com.rm.bus100.entity.request.ChangeShiftRequestBean2;
import com.rm.bus100.entity.response.BusShiftListResponseBean;
import com.rm.bus100.entity.response.CancelOrderResponseBean;
import com.rm.bus100.entity.response.ChangeBusShiftListResponseBean;
import com.rm.bus100.entity.response.ChangeShiftListResponseBean;
import com.rm.bus100.entity.response.DiscountResponseBean;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.entity.response.SubmitOrderResponseBean;
import com.rm.bus100.entity.response.TicketInfoResponseBean;
import com.rm.bus100.flags.BoolHolder;
import com.rm.bus100.flags.BoolStringHolder;
import com.rm.bus100.flags.NoOpFlag;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.DateUtils;
import com.rm.bus100.utils.EventStatUtils;
import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.StationViewUtils;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.comparator.BusShiftPriceAscComparator;
import com.rm.bus100.utils.comparator.BusShiftPriceDescComparator;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.ConditionPanel;
import com.rm.bus100.view.LoginDialog;
import com.rm.bus100.view.OnItemActionListener;
import com.rm.bus100.view.OnShiftActionListener;
import com.rm.bus100.view.PullToRefreshLayout;
import com.rm.bus100.view.PullToRefreshListener;
import com.rm.bus100.view.TicketDialogs;
import com.rm.bus100.view.pullableview.PullableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BusShiftActivity extends BaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter,
        AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, ShiftItemListener, ShiftSelectListener,
        OnItemActionListener, OnShiftActionListener, PullToRefreshListener {
    /**
     * Request code for CalendarActivity; onActivityResult reloads only when this code comes back
     * with RESULT_OK and non-null data.
     */
    private static final int REQUEST_CALENDAR = 0x3;

    /** 返回按钮 */
    private View backView;

    /** 筛选按钮 */
    private LinearLayout screenLayout;

    /** 时间排序按钮 */
    private LinearLayout timeSortLayout;

    /** 价格排序按钮 */
    private LinearLayout priceSortLayout;

    /** 时间 */
    private TextView timeText;

    /** 价格 */
    private TextView priceText;

    /** 线路显示Textview */
    private TextView lineTextView;

    /** 年 */
    private TextView yearText;

    /** 月 */
    private TextView monthText;

    private GridView dateGridView;

    /** 上拉下拉刷新组件 */
    private PullToRefreshLayout refreshLayout;

    private PullableListView shiftListView;

    /** 内容容器：包括筛选面板层、列表、空白 */
    private ViewGroup contentContainer;

    /** 筛选面板容器 */
    ViewGroup filterContainer;

    /** 空数据提示 */
    private ViewGroup emptyView;

    /** 浮层容器 */
    ViewGroup layerContainer;

    /** 加载失败的view */
    private View errorContainer;

    private TextView tipView;

    private ImageView tipImage;

    private Button retryButton;

    private Button okButton;

    /** 发车站名 */
    private String fromStationName;

    private String portName;

    private String endPortName;

    /**
     * Original departure date and time joined with a space, shown as the starting side of the
     * change-shift dialog.
     */
    private String sendDateTime;

    private String orderId;

    private String subOrderId;

    /**
     * Date sent with every shift query; initData falls back to DateUtils.today() when it is empty,
     * and onActivityResult replaces it with the dateText of the day picked in the calendar.
     */
    String sendDate;

    private String seatNo;

    /**
     * Every seat of the order joined with commas, so seats 5, 6 and 7 give "5,6,7"; it is sent
     * when confirming a change, while seatNo holds only the first seat and goes into the
     * change-shift query.
     */
    private String seatNos;

    /**
     * Set from the intent: any non-null extra selects the change-shift path, and the normal path
     * stores "no"; later checks compare against "yes", and onDestroy sets it back to null.
     */
    public String changeShiftFlag = null;

    private TextView companyView;

    private TextView extInfoView;

    private LinearLayout portNamesLayout;

    private LinearLayout portsLayout;

    private ViewGroup calendarView;

    private BusShiftAdapter shiftAdapter;

    // 地图布局
    private View mapLayout;

    // 地图view
    private MapView mapView;

    ViewGroup mapContainer;

    /**
     * Latest info window view inflated by getInfoWindow or getInfoContents; it stays null until a
     * marker has been shown, so the locate icon does nothing before then.
     */
    private View infoWindowView;

    private AMap aMap;

    private ImageView controlIcon;

    /**
     * Station position of the shift shown on the map, parsed in onShiftSelected and reused by the
     * locate icon and by marker clicks.
     */
    private LatLng stationLatLng;

    private Marker stationMarker;

    /**
     * Shift the user last acted on; the ticket, discount, login and order handlers run after a
     * request returns and all read it, so it must be set before any of those requests is sent.
     */
    BusShiftInfo currentShift;

    /** 地图上显示的班次 */
    BusShiftInfo mapShift;

    DateInfo currentDate;

    Calendar calendar;

    DateAdapter dateAdapter;

    ViewFlipper viewFlipper;

    GestureDetector gestureDetector;

    // 汽车票数据model
    private TicketInfoResponseBean ticketInfo;

    private LoginDialog loginDialog;

    private DiscountResponseBean discountInfo;

    /**
     * Today and the last bookable day; the week strip cannot page to a week starting before the
     * first or ending after the second.
     */
    DateInfo todayDate;

    DateInfo maxDate;

    private OrderInfoResponseBean orderInfo;

    private String cityId;

    private String cityName;

    private String brandId;

    // 筛选条件：筛选站点
    String filterSendStation;

    // 筛选条件：筛选时刻
    String filterSendTimes;

    String filterCompanyNames;

    String filterExpressway;

    String filterShowRemainOnly;

    FilterInfo filterInfo;

    /**
     * Main-thread handler used to delay showing and hiding the filter panel by 250 ms.
     */
    Handler handler = new Handler();

    Runnable hideFilterRunnable = new BusShiftClearRunnable(this);

    private Runnable showFilterRunnable = new BusShiftDelayedLoadTask(this);

    /** 日期数据源 */
    private List<DateInfo> dateList = new ArrayList<DateInfo>();

    /** 车次数据源[用来显示] */
    private List<BusShiftInfo> shiftList = new ArrayList<>();

    /** 车次数据源[所有数据] */
    private List<BusShiftInfo> allShifts = new ArrayList<>();

    /** 车站信息 */
    private List<StationInfo> stationList = new ArrayList<>();

    private List<Company> companyList = new ArrayList<>();

    /** 页码 */
    int pageNo = 1;

    /**
     * 车次列表加载类型：1为下拉刷新，2为上拉加载
     */
    int loadMode = 1;

    /** 当前排序方式：0按时间，1按价格 */
    private int sortLoadMode;

    /**
     * Time and price sort state: togglePriceSort sets priceDescending true together with the
     * ascending price comparator and false together with the descending one, and applySortOrder
     * keeps the same pairing.
     */
    private boolean timeAscending;

    private boolean priceDescending;

    private int selectedPosition = 0;

    /**
     * 生成传入日期所在一周（周一至周日）的日期列表
     */
    public static List<DateInfo> buildWeekDates(DateInfo sendDate, DateInfo currentDate) {
        // Date.getDay() gives 0 for Sunday through 6 for Saturday; Sunday is turned into 7 so the
        // week runs Monday to Sunday.
        Date sendDate1 = sendDate.date;
        int sendD = sendDate1.getDay();
        int SendWeek;
        if (sendD == 0) {
            SendWeek = 7;
        } else {
            SendWeek = sendD;
        }
        List<DateInfo> dates = new ArrayList<DateInfo>();
        // Starts one day before Monday: for a Wednesday (3) this is millis minus three days, the
        // Sunday before, and for a Sunday (7) it is the Sunday a week earlier. The loop then adds
        // 1 to 7 days, giving Monday at index 0 and Sunday at index 6; the largest offset,
        // 604,800,000 ms, still fits in an int.
        Long mondaydatedm = sendDate.millis - (24 * 3600 * 1000) * SendWeek;
        for (int i = 1; i <= 7; i++) {
            DateInfo dm = new DateInfo();
            // Each entry is built by DateInfo.reset from its millis, its 1-based weekday index and
            // both dates passed in.
            dm.reset(mondaydatedm + 24 * 3600 * 1000 * i, i, sendDate, currentDate);
            dates.add(i - 1, dm);
        }
        return dates;
    }

    /**
     * 从历史记录进入
     * 
     * @param context
     * @param history
     */
    public static void startFromHistory(Context context, HistoryInfo history) {
        // Opens a normal booking search; no sendDate extra is given, so initData falls back to
        // today.
        Intent intent = new Intent(context, BusShiftActivity.class);
        intent.putExtra("cityId", history.getStartCityId());
        intent.putExtra("cityName", history.getStartCityName());
        intent.putExtra("portName", history.endPortName);
        context.startActivity(intent);
    }

    /**
     * 从改签进入
     */
    public static void startForChangeShift(Context context, OrderInfoResponseBean orderInfo) {
        // The order travels as a serializable extra and the "yes" flag selects the change-shift
        // path in initData; context must be an Activity because of the cast below, and the result
        // comes back under request code 88.
        Intent intent = new Intent(context, BusShiftActivity.class);
        intent.putExtra("mOrderInfo", orderInfo);
        intent.putExtra("isFromChangeShift", "yes");
        ((Activity) context).startActivityForResult(intent, 88);
    }

    // 供同包内的监听器调用
    static void doSwitchToNextWeek(BusShiftActivity activity, int currentChild) {
        activity.switchToNextWeek(currentChild);
    }

    static void doConfirmChangeShift(BusShiftActivity activity, BusShiftInfo shift) {
        activity.confirmChangeShift(shift);
    }

    static void doToggleFilterPanel(BusShiftActivity activity, boolean show) {
        activity.toggleFilterPanel(show);
    }

    static void doSwitchToPreviousWeek(BusShiftActivity activity, int currentChild) {
        activity.switchToPreviousWeek(currentChild);
    }

    static void doLoadShifts(BusShiftActivity activity, boolean showLoading) {
        activity.loadShifts(showLoading);
    }

    /**
     * Computes maxDate before the views are built because the date adapter and the week paging
     * limits need it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_train_list);
        // Registered before initData sends the first request, since its answer arrives as an
        // EventBus event; onDestroy unregisters.
        EventBus.getDefault().register(this);
        calendar = Calendar.getInstance();
        todayDate = new DateInfo(DateUtils.dateFormat.format(new Date()));
        // A stored booking window of 0 means 39 days ahead; otherwise the limit is today plus
        // bookDays-1, so 30 booking days end 29 days after today.
        if (AppPrefs.getInstance().getBookDays() == 0) {
            calendar.add(Calendar.DATE, 39);
        } else {
            calendar.add(Calendar.DATE, AppPrefs.getInstance().getBookDays() - 1);
        }
        maxDate = new DateInfo(DateUtils.dateFormat.format(calendar.getTime()));
        // Order matters: initData must run before initAdapters, which reads sendDate, cityName,
        // portName and changeShiftFlag to build the week strip, the title and the list adapter.
        initMapView(bundle);
        initViews();
        initData();
        initAdapters();
        bindListeners();
        setPageName(getString(R.string.page_shift));
    }

    /**
     * Inflates the map overlay once and keeps it detached; onShiftSelected later puts it into
     * mapContainer.
     */
    private void initMapView(Bundle bundle) {
        mapLayout = LayoutInflater.from(this).inflate(R.layout.bus_map, null);
        portNamesLayout = (LinearLayout) mapLayout.findViewById(R.id.ll_portNames);
        portsLayout = (LinearLayout) mapLayout.findViewById(R.id.ll_ports);
        companyView = (TextView) mapLayout.findViewById(R.id.tv_company);
        extInfoView = (TextView) mapLayout.findViewById(R.id.tv_ext_info);
        mapLayout.findViewById(R.id.ll_info).setOnTouchListener(new BusShiftTouchBlockerL(this));
        mapLayout.findViewById(R.id.v_xuxian).setOnTouchListener(new BusShiftTouchBlockerM(this));
        mapView = (MapView) mapLayout.findViewById(R.id.map);
        controlIcon = (ImageView) mapLayout.findViewById(R.id.iv_ctrl);
        // MapView.onCreate must receive the saved state before getMap is used; the lifecycle
        // methods below forward pause, resume, save and destroy to it, as the map library
        // requires.
        mapView.onCreate(bundle);
        if (aMap == null) {
            aMap = mapView.getMap();
            // Starting zoom level 14; moveToLocation later zooms to 16 on the station.
            CameraUpdate cu = CameraUpdateFactory.zoomTo(14);
            aMap.moveCamera(cu);
            aMap.setOnMapLoadedListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnMarkerClickListener(this);
        }
    }

    /**
     * 地图加载完成后触发
     */
    @Override
    public void onMapLoaded() {

    }

    /**
     * Both adapter callbacks inflate a new bus_pop_info view on each call and store it in
     * infoWindowView, so later code always works on the most recent one.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infoContent = getLayoutInflater().inflate(R.layout.bus_pop_info, null);
        infoWindowView = infoContent;
        fillInfoWindow(marker, infoWindowView);
        return infoWindowView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = getLayoutInflater().inflate(R.layout.bus_pop_info, null);
        infoWindowView = infoContent;
        fillInfoWindow(marker, infoWindowView);
        return infoWindowView;
    }

    private void fillInfoWindow(Marker marker, View infoContent) {
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        changeShiftFlag = intent.getStringExtra("isFromChangeShift");
        if (changeShiftFlag != null) {
            // 改签
            orderInfo = (OrderInfoResponseBean) intent.getSerializableExtra("mOrderInfo");
            // 改签接口要用的参数
            cityId = orderInfo.getSendCityId();
            cityName = orderInfo.getSendCityName();
            portName = orderInfo.getEndPortName();
            sendDate = orderInfo.getSendDate();
            orderId = orderInfo.getOrderId();
            subOrderId = orderInfo.getSubOrderId();
            fromStationName = orderInfo.getSendStationName();
            endPortName = orderInfo.getEndPortName();
            sendDateTime = orderInfo.getSendDate() + " " + orderInfo.getSendTime();
            // 多个座位，拼接字符串
            if (orderInfo.getDetailList() != null && !orderInfo.getDetailList().isEmpty()) {
                // seatNo is the first passenger's seat; the loop adds commas only between entries,
                // so a single seat gives no comma.
                seatNo = ((ContactInfo) orderInfo.getDetailList().get(0)).getSeatNO();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < orderInfo.getDetailList().size(); i++) {
                    sb.append(((ContactInfo) orderInfo.getDetailList().get(i)).getSeatNO());
                    if (i != orderInfo.getDetailList().size() - 1) {
                        sb.append(",");
                    }
                }
                seatNos = sb.toString();
            }
            // 这里显示日期
            if (TextUtils.isEmpty(sendDate)) {
                sendDate = DateUtils.today();
            }
        } else {
            // 正常预订
            changeShiftFlag = "no";
            cityId = intent.getStringExtra("cityId");
            cityName = intent.getStringExtra("cityName");
            portName = intent.getStringExtra("portName");
            sendDate = intent.getStringExtra("sendDate");
            brandId = intent.getStringExtra("brandId");
        }
        // Checked again for both paths, so a normal search opened without sendDate, as from
        // history, still queries today.
        if (TextUtils.isEmpty(sendDate)) {
            sendDate = DateUtils.today();
        }
        // The first load always replaces the list, starting from page one.
        pageNo = 1;
        loadMode = 1;
        if ("yes".equals(changeShiftFlag)) {
            loadChangeShifts();
        } else {
            loadShifts(true);
        }
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.iv_back);
        layerContainer = (ViewGroup) findViewById(R.id.fl_layer);
        viewFlipper = (ViewFlipper) findViewById(R.id.vf_flipper);
        contentContainer = (ViewGroup) findViewById(R.id.fl_content_container);
        calendarView = (ViewGroup) findViewById(R.id.ll_rili);
        emptyView = (ViewGroup) findViewById(R.id.rl_empty_view);
        filterContainer = (ViewGroup) findViewById(R.id.rl_filter_container);
        mapContainer = (ViewGroup) findViewById(R.id.rl_map_container);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        shiftListView = (PullableListView) findViewById(R.id.lv_train);
        errorContainer = findViewById(R.id.rl_err_container);
        retryButton = (Button) findViewById(R.id.btn_retry);
        okButton = (Button) findViewById(R.id.btn_ok);
        tipView = (TextView) findViewById(R.id.tv_tip);
        tipImage = (ImageView) findViewById(R.id.iv_image);
        yearText = (TextView) findViewById(R.id.tv_nian);
        monthText = (TextView) findViewById(R.id.tv_yue);
        lineTextView = (TextView) findViewById(R.id.tv_line);
        screenLayout = (LinearLayout) findViewById(R.id.ll_screen);
        timeSortLayout = (LinearLayout) findViewById(R.id.ll_time);
        priceSortLayout = (LinearLayout) findViewById(R.id.ll_price);
        priceText = (TextView) findViewById(R.id.tv_price);
        timeText = (TextView) findViewById(R.id.tv_time);
        gestureDetector = new GestureDetector(this, new BusShiftFlingListener(this));
    }

    @Override
    protected void initAdapters() {
        // After this the flipper holds exactly one date grid; week switching keeps that count by
        // adding one grid and removing the old one.
        viewFlipper.removeAllViews();
        currentDate = new DateInfo(sendDate);
        showYearMonth(currentDate.year, currentDate.month);
        // The week strip shows the Monday-to-Sunday week that contains sendDate.
        dateList = buildWeekDates(currentDate, currentDate);
        dateAdapter = new DateAdapter(this, dateList, todayDate, maxDate);
        initGridView();
        dateGridView.setAdapter(dateAdapter);
        viewFlipper.addView(dateGridView, 0);
        filterInfo = new FilterInfo();
        String lineText = String.format(getString(R.string.fmt_line), cityName, portName);
        lineTextView.setText(lineText);
        // In change-shift mode the adapter also gets the original station and destination names.
        if ("yes".equals(changeShiftFlag)) {
            shiftAdapter = new BusShiftAdapter(shiftList, fromStationName, endPortName, this, this);
        } else {
            shiftAdapter = new BusShiftAdapter(shiftList, this, this);
        }
        shiftAdapter.setItemListener(this);
        shiftListView.setAdapter(shiftAdapter);
        // Initial sort is time ascending, which matches sortLoadMode's default of 0.
        timeText.setText(getString(R.string.go_zao_wan));
        timeAscending = true;
        priceText.setText(getString(R.string.price));
        priceDescending = false;
    }

    /**
     * Builds a fresh seven-column grid for one week; it is called on every week switch, so its
     * touch and item listeners are attached anew each time.
     */
    private void initGridView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dateGridView = new GridView(this);
        dateGridView.setNumColumns(7); // set number of grid is 7
        dateGridView.setGravity(Gravity.CENTER_VERTICAL);
        dateGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        dateGridView.setVerticalSpacing(1);
        dateGridView.setHorizontalSpacing(1);
        dateGridView.setOnTouchListener(new BusShiftGestureTouchListener(this));
        dateGridView.setOnItemClickListener(new BusShiftItemClickListener(this));
        dateGridView.setLayoutParams(lp);
    }

    @Override
    protected void bindListeners() {
        controlIcon.setOnClickListener(this);
        calendarView.setOnClickListener(this);
        backView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        timeSortLayout.setOnClickListener(this);
        priceSortLayout.setOnClickListener(this);
        screenLayout.setOnClickListener(this);
        filterContainer.setOnClickListener(this);
        contentContainer.setOnTouchListener(new BusShiftTouchBlockerQ(this));
        mapContainer.setOnClickListener(new BusShiftHideViewClickListener(this));
        layerContainer.setOnTouchListener(new BusShiftTouchDismissListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Marks the first-use layer as seen; the list handlers show layerContainer only while this
        // flag is false.
        AppPrefs.getInstance().setShiftLayer(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        changeShiftFlag = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a calendar result carrying data triggers a reload; a cancelled pick leaves the
        // current list.
        if (requestCode == REQUEST_CALENDAR && Activity.RESULT_OK == resultCode && data != null) {
            sendDate = StringUtils.formatDate(data.getStringExtra("sendDate"));
            // Old shifts and the page number are dropped so the new date starts from page one.
            allShifts.clear();
            pageNo = 1;
            currentDate = new DateInfo(sendDate);
            // sendDate takes the DateInfo's own text form so it matches currentDate in later
            // requests.
            sendDate = currentDate.dateText;
            showYearMonth(currentDate.year, currentDate.month);
            dateList = buildWeekDates(currentDate, currentDate);
            // The shared adapter gets the new week in place; the grid inside the flipper is not
            // rebuilt here.
            dateAdapter.setDays(dateList);
            if ("yes".equals(changeShiftFlag)) {
                loadChangeShifts();
            } else {
                loadShifts(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the map overlay and leaves the screen only when the overlay is hidden.
        if (mapContainer.getVisibility() == View.VISIBLE) {
            mapContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    public void showYearMonth(String year, String month) {
        yearText.setText(year + "年");
        monthText.setText(month + "月");
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == retryButton) {
            // Retry starts again from page one, in whichever mode the screen is in.
            pageNo = 1;
            loadMode = 1;
            if ("yes".equals(changeShiftFlag)) {
                loadChangeShifts();
            } else {
                loadShifts(true);
            }
        } else if (v == calendarView) {
            Intent intent = new Intent(this, CalendarActivity.class);
            // Passes flag "2" and the current sendDate to the calendar; the picked day comes back
            // in onActivityResult.
            intent.putExtra("flag", "2");
            intent.putExtra("sendDate", sendDate);
            startActivityForResult(intent, REQUEST_CALENDAR);
        } else if (v == screenLayout) {
            // The panel opens when shifts are loaded or any filter is set, so a filter that
            // emptied the list can still be changed.
            if (!allShifts.isEmpty() || !StringUtils.isEmpty(filterSendStation) || !StringUtils.isEmpty(filterSendTimes)
                    || !StringUtils.isEmpty(filterExpressway) || !StringUtils.isEmpty(filterCompanyNames)
                    || !StringUtils.isEmpty(filterShowRemainOnly)) {
                ConditionPanel panel = new ConditionPanel(getLayoutInflater(), this, new BusShiftFilterCallback(this));
                panel.bind(filterInfo, stationList, companyList);
                // Each tap adds a new ConditionPanel bound to the current filterInfo and to the
                // station and company lists from the first successful load.
                filterContainer.addView(panel.getView());

                // Removing the pending runnable first keeps at most one delayed show queued when
                // the button is tapped repeatedly.
                handler.removeCallbacks(showFilterRunnable);
                handler.postDelayed(showFilterRunnable, 250);
            }
        } else if (v == filterContainer) {
            // A tap on the container itself schedules the hide runnable 250 ms later.
            handler.removeCallbacks(hideFilterRunnable);
            handler.postDelayed(hideFilterRunnable, 250);
        } else if (v == timeSortLayout) {
            // Sorting needs loaded data; with no shifts the tap is ignored.
            if (!allShifts.isEmpty()) {
                toggleTimeSort();
            }
        } else if (v == priceSortLayout) {
            if (!allShifts.isEmpty()) {
                togglePriceSort();
            }
        } else if (v == controlIcon) {
            // infoWindowView exists only after a marker has been shown; the icon then switches
            // image, shows the window and centres the map on the station again.
            if (infoWindowView != null) {
                controlIcon.setImageResource(R.drawable.icon_current);
                infoWindowView.setVisibility(View.VISIBLE);
                moveToLocation(stationLatLng);
            }
        }
    }

    /**
     * The error view becomes INVISIBLE here, which keeps its layout space, while hideErrorView
     * uses GONE for both views.
     */
    private void showEmptyView() {
        errorContainer.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        errorContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Shows the failed-load state with only the retry button visible; the button is routed back
     * through onClick.
     */
    private void showLoadError() {
        emptyView.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.GONE);
        tipView.setText(getString(R.string.tip_load_err));
        tipImage.setBackgroundResource(R.drawable.prompt_jiazaishibai);
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(this);
    }

    /**
     * Sends the normal shift query with the current page and all filters, always showing the
     * progress dialog; the answer arrives in onEventMainThread(BusShiftListResponseBean).
     */
    void loadShifts(boolean showLoading) {
        showProgressDialog(getString(R.string.data_loading));
        BusApi.getInstance().getBusShifts(this, cityId, cityName, sendDate, pageNo, portName, filterSendStation,
                filterSendTimes, filterCompanyNames, brandId, filterExpressway, filterShowRemainOnly);
    }

    /**
     * Pull-down reloads page one and replaces the list.
     */
    @Override
    public void onPullDownRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadMode = 1;
        pageNo = 1;
        if (changeShiftFlag.equals("yes")) {
            loadChangeShifts();
        } else {
            loadShifts(true);
        }
    }

    /**
     * Pull-up asks for the next page in append mode; if it fails, the list handler steps pageNo
     * back, so a later pull asks for the same page again.
     */
    @Override
    public void onPullUpLoad(PullToRefreshLayout pullToRefreshLayout) {
        loadMode = 2;
        pageNo++;
        if (changeShiftFlag.equals("yes")) {
            loadChangeShifts();
        } else {
            loadShifts(true);
        }
    }

    /**
     * Index 6 is the Sunday of the shown week, and a further week is allowed only while that
     * Sunday is before maxDate. Both checks assume the adapter holds the seven days from
     * buildWeekDates.
     */
    final boolean canLoadNextWeek() {
        return ((DateInfo) dateAdapter.getDays().get(6)).millis < maxDate.millis;
    }

    /**
     * Index 0 is the Monday of the shown week; earlier weeks are allowed only while that Monday is
     * after today.
     */
    final boolean canLoadPreviousWeek() {
        return ((DateInfo) dateAdapter.getDays().get(0)).millis > todayDate.millis;
    }

    public void onEventMainThread(BusShiftListResponseBean result) {
        // EventBus delivers every response of this type, so answers tagged with another screen's
        // class are ignored.
        if (result == null || getClass() != result.currentClass) {
            // 不是该界面的请求
            return;
        }
        dismissProgressDialog();
        if (result.isSucess()) {
            // Mode 1 (first load or pull-down) drops the old shifts, and mode 2 keeps them and
            // appends the new page. The refresh layout receives 0 on success and 2 on failure.
            if (loadMode == 1) {
                allShifts.clear();
                refreshLayout.refreshFinish(0);
            } else {
                refreshLayout.loadMoreFinish(0);
            }
            if (!StringUtils.isEmpty(result.shiftList)) {
                allShifts.addAll(result.shiftList);
            }
            // Station and company lists for the filter panel come only from the first response
            // that has them.
            if (stationList.isEmpty() && !StringUtils.isEmpty(result.stationList)) {
                stationList.addAll(result.stationList);
            }
            if (companyList.isEmpty() && !StringUtils.isEmpty(result.companyList)) {
                companyList.addAll(result.companyList);
            }
            if (loadMode != 2) {
                shiftList.clear();
            }
            // applySortOrder then rebuilds shiftList from allShifts in the chosen order, so the
            // displayed list mirrors allShifts.
            shiftList.addAll(allShifts);
            applySortOrder();
            if (allShifts.isEmpty()) {
                // 空数据
                showEmptyView();
            } else {
                // The overlay layer appears only while the stored flag is false; onPause sets it
                // to true.
                if (!AppPrefs.getInstance().isShiftLayer()) {
                    layerContainer.setVisibility(View.VISIBLE);
                }
                hideErrorView();
            }
            applySortOrder();
        } else {
            // Offline clears the visible list and shows the retry state; other failures only show
            // a toast, and only when the error text is non-empty.
            if (result.isOffline()) {
                shiftList.clear();
                shiftAdapter.notifyDataSetChanged();
                showLoadError();
            } else {
                if (!StringUtils.isEmpty(result.error)) {
                    ToastUtils.showToast(this, result.error);
                }
            }
            if (loadMode == 1) {
                refreshLayout.refreshFinish(2);
            } else {
                refreshLayout.loadMoreFinish(2);
                // Undoes the increment from onPullUpLoad so the failed page is requested again
                // next time.
                pageNo--;
            }
        }
    }

    /**
     * 支付
     */
    @Override
    public void onItemSecondaryAction(View view, String orderId) {
        PayHomeActivity.launch(this, orderId, null, null);
    }

    /**
     * 购票
     */
    @Override
    public void onShiftItemClick(View view, BusShiftInfo model) {
        // The chosen shift is stored before either branch because the dialog callbacks and the
        // ticket-info handler read currentShift.
        currentShift = model;
        if ("yes".equals(changeShiftFlag)) {
            // 改签购票
            int leftSeatNum = Integer.parseInt(currentShift.getLeftSeatNum());
            if (leftSeatNum > 0) {
                List<ContactInfo> contactList = new ArrayList<ContactInfo>();
                // Only as many passengers as there are free seats are offered: 3 passengers with 2
                // seats left gives the first two, while 3 passengers with 5 seats gives all three.
                if (orderInfo.getDetailList().size() <= leftSeatNum) {
                    contactList.addAll(orderInfo.getDetailList());
                } else {
                    for (int i = 0; i < leftSeatNum; i++) {
                        contactList.add((ContactInfo) orderInfo.getDetailList().get(i));
                    }
                }
                // The target time is the currently shown sendDate plus the new shift's time, shown
                // against the original sendDateTime.
                String toDateTime = sendDate + " " + currentShift.getSendTime();
                TicketDialogs.showTicketChangeDialog(this, sendDateTime, toDateTime, cityName, portName, contactList,
                        new BusShiftReloadCallbackA(this));
            } else {
                ToastUtils.showToast(this, "该班次已无票！");
            }

        } else {
            // 正常购票
            requestTicketInfo();
        }

    }

    /**
     * 查看班次信息
     */
    @Override
    public void onShiftAction(View view, BusShiftInfo model) {
        currentShift = model;
        // Opens the inquiry page only once ticketInfo has been stored by an earlier ticket-info
        // answer; before that the tap does nothing.
        if (ticketInfo != null) {
            OrderInquiryActivity.launch(this, currentShift, ticketInfo);

        }
    }

    /**
     * 未登录时先登录，否则请求班次详情
     */
    @Override
    public void onShiftDetail(View view, BusShiftInfo model) {
        currentShift = model;
        // An empty member id means not logged in. The dialog's redirect tag lets
        // onEventMainThread(BoolStringHolder) resume this request after login.
        if (StringUtils.isEmpty(AppPrefs.getInstance().getMId())) {
            loginDialog = new LoginDialog(this);
            loginDialog.setRedirectAction("value_fromBusShift");
            loginDialog.show();
        } else {
            requestShiftDetail(currentShift);
        }
    }

    /**
     * 在地图上显示车站位置
     */
    @Override
    public void onShiftSelected(BusShiftInfo shift) {
        mapShift = shift;
        // Both coordinates must be present; they are parsed as doubles, and without them the map
        // is not shown.
        if (!StringUtils.isEmpty(mapShift.getStationLat()) && !StringUtils.isEmpty(mapShift.getStationLon())) {
            stationLatLng = new LatLng(Double.parseDouble(mapShift.getStationLat()),
                    Double.parseDouble(mapShift.getStationLon()));
            // showStationMarker runs first because it creates stationMarker and infoWindowView,
            // which bindStationInfoView then uses.
            showStationMarker(stationLatLng, mapShift.getStationName(true));
            StationViewUtils.bindStationInfoView(mapShift, infoWindowView, controlIcon, aMap, stationMarker, stationLatLng);
            StationViewUtils.fillStationPorts(this, portsLayout, portNamesLayout, companyView, extInfoView, mapShift);
            // mapLayout is one view reused for every shift, so the container is emptied before it
            // is added again.
            mapContainer.removeAllViews();
            mapContainer.addView(mapLayout);
            mapContainer.setVisibility(View.VISIBLE);
        } else if (Logger.isDebug) {
            ToastUtils.showToast(this, "经纬度不能为空");
        }
    }

    /**
     * 取消预订、退票
     */
    @Override
    public void onItemAction(View view, String orderId) {
        cancelOrder(orderId);
    }

    /**
     * 班次详情
     */
    void requestShiftDetail(BusShiftInfo result) {
        showProgressDialog(getString(R.string.data_loading));
        // The detail step requests discounts for the shift; the answer goes to
        // onEventMainThread(DiscountResponseBean), which continues to proceedToBook.
        BusApi.getInstance().getDiscounts(true, result, false, null, BusShiftActivity.this);
    }

    /**
     * 登录成功后刷新班次信息
     * 
     * @param result
     */
    public void onEventMainThread(BoolStringHolder result) {
        // Continues only after a successful login opened with this screen's redirect tag;
        // currentShift still holds the shift chosen before login.
        if (result.enabled && "value_fromBusShift".equals(result.message)) {
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            requestShiftDetail(currentShift);
        }
    }

    private void requestTicketInfo() {
        showProgressDialog(getString(R.string.data_loading));
        // Asks for the seat counts of the current shift; the answer is handled in
        // onEventMainThread(TicketInfoResponseBean).
        BusApi.getInstance().getTicketInfo(this, currentShift.getCityId(), currentShift.getShiftId());
    }

    /**
     * 已有联系人信息时直接提交订单，否则先去优惠券或填写乘客信息界面
     */
    private void proceedToBook() {
        // With a stored certificate number and name, the order is submitted at once using the
        // stored name and phone. Otherwise the discount screen opens when discounts exist. Failing
        // both, the passenger form opens with the shift and this screen's tag.
        if (!StringUtils.isEmpty(AppPrefs.getInstance().getCertNo())
                && !StringUtils.isEmpty(AppPrefs.getInstance().getProName())) {
            // 提交订单
            submitOrder(AppPrefs.getInstance().getProName(), AppPrefs.getInstance().getUserPhone(), currentShift);
        } else if (discountInfo != null) {
            // 有优惠信息，先去优惠券界面
            goToDiscount(discountInfo);
        } else {
            Intent intent = new Intent(this, UserDetailActivity.class);
            intent.putExtra("KEY_busshiftINfo", currentShift);
            intent.putExtra("key_fromBusShift", "value_fromBusShift");
            startActivity(intent);
        }
    }

    /**
     * 下单成功后去支付
     */
    private void goToPayment(SubmitOrderResponseBean result) {
        if (result != null) {
            PayHomeActivity.launch(BusShiftActivity.this, result.orderId, "", "");
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder(String ContactInfo, String isOver, BusShiftInfo model) {
        showProgressDialog(getString(R.string.order_making));
        // The answer arrives in onEventMainThread(SubmitOrderResponseBean).
        BusApi.getInstance().submitOrder(ContactInfo, isOver, model, BusShiftActivity.this);
        EventStatUtils.onEvent("买票", getString(R.string.submit_order));
    }

    /**
     * 改签查询
     */
    final void loadChangeShifts() {
        showProgressDialog(getString(R.string.data_loading));
        // The change-shift query uses the order ids, the date, the first seat and the filters;
        // unlike loadShifts it carries no page number and no station filter.
        ChangeShiftRequestBean changeBus1Result = new ChangeShiftRequestBean();
        changeBus1Result.orderId = orderId;
        changeBus1Result.subOrderId = subOrderId;
        changeBus1Result.sendDate = sendDate;
        changeBus1Result.seatNo = seatNo;
        changeBus1Result.sendTimes = filterSendTimes;
        changeBus1Result.companyNames = filterCompanyNames;
        changeBus1Result.isExpressway = filterExpressway;
        changeBus1Result.showRemainOnly = filterShowRemainOnly;
        RequestManager.getInstance().request(2, ApiUrls.getPullChangeShiftsUrl(), changeBus1Result,
                ChangeBusShiftListResponseBean.class, this);
    }

    /**
     * 确认改签到所选班次
     */
    private void confirmChangeShift(BusShiftInfo shift) {
        showProgressDialog("");
        // Confirmation sends all seats from seatNos plus the chosen shift's time and number; the
        // result is handled in onEventMainThread(ChangeShiftListResponseBean).
        ChangeShiftRequestBean2 changeRequest = new ChangeShiftRequestBean2();
        changeRequest.orderId = orderId;
        changeRequest.subOrderId = subOrderId;
        changeRequest.sendDate = sendDate;
        changeRequest.seatNos = seatNos;
        changeRequest.sendTime = shift.getSendTime();
        changeRequest.shiftNum = shift.getShiftNum();
        RequestManager.getInstance().request(2, ApiUrls.getConfirmChangeUrl(), changeRequest, ChangeShiftListResponseBean.class,
                this);
    }

    /**
     * 改签车次请求成功
     */
    public void onEventMainThread(ChangeBusShiftListResponseBean changeShiftListResponseBean) {
        if (changeShiftListResponseBean == null || getClass() != changeShiftListResponseBean.currentClass) {
            // 不是该界面的请求
            return;
        }
        dismissProgressDialog();
        if (changeShiftListResponseBean.isSucess()) {
            // Both modes clear allShifts here, so every change-shift answer replaces the list
            // instead of appending to it.
            if (loadMode == 1) {
                allShifts.clear();
                refreshLayout.refreshFinish(0);
            } else {
                allShifts.clear();
                refreshLayout.loadMoreFinish(0);
            }
            if (!StringUtils.isEmpty(changeShiftListResponseBean.shiftList)) {
                allShifts.addAll(changeShiftListResponseBean.shiftList);
            }

            if (companyList.isEmpty() && !StringUtils.isEmpty(changeShiftListResponseBean.companyList)) {
                companyList.addAll(changeShiftListResponseBean.companyList);
            }
            if (loadMode != 2) {
                shiftList.clear();
            }
            shiftList.addAll(allShifts);
            applySortOrder();
            if (allShifts.isEmpty()) {
                showEmptyView();
            } else {
                if (!AppPrefs.getInstance().isShiftLayer()) {
                    layerContainer.setVisibility(View.VISIBLE);
                }
                hideErrorView();
            }
            applySortOrder();
        } else {
            if (changeShiftListResponseBean.isOffline()) {
                shiftList.clear();
                shiftAdapter.notifyDataSetChanged();
                showLoadError();
            } else {
                ToastUtils.showToast(this, changeShiftListResponseBean.error);
            }
            if (loadMode == 1) {
                refreshLayout.refreshFinish(2);
            } else {
                refreshLayout.loadMoreFinish(2);
                pageNo--;
            }
        }
    }

    /**
     * 改签成功
     */
    public void onEventMainThread(ChangeShiftListResponseBean result) {
        if (result == null || getClass() != result.currentClass) {
            return;
        }
        dismissProgressDialog();
        if (result.isSucess()) {
            // After a successful change, posts two events for other screens, closes the travel
            // detail screen and then this one.
            EventBus.getDefault().post(new BoolHolder(true));
            EventBus.getDefault().post(new NoOpFlag());
            ActivityManager.getInstance().finishActivity(TravelDetailActivity.class);
            finish();
        } else if (!StringUtils.isEmpty(result.error)) {
            ToastUtils.showToast(this, result.error);
        }
    }

    public void onEventMainThread(DiscountResponseBean result) {
        if (result == null || result.currentClass != getClass()) {
            return;
        }
        dismissProgressDialog();
        // Booking continues whatever the answer. discountInfo keeps the response only when it
        // succeeded with non-empty data and is cleared otherwise, and that value steers both
        // proceedToBook and the order-submitted handler.
        if (result.isSucess()) {
            // 在优惠信息不为空的时候记录优惠信息
            if (!StringUtils.isEmpty(result.data)) {
                discountInfo = result;
                proceedToBook();
            } else {
                discountInfo = null;
                proceedToBook();
            }
        } else {
            discountInfo = null;
            proceedToBook();
        }
    }

    public void onEventMainThread(TicketInfoResponseBean result) {
        if (result == null || result.currentClass != getClass()) {
            return;
        }
        dismissProgressDialog();
        if (result.isSucess()) {
            // Missing counts are treated as 0, and a 0 in either count means no ticket can be
            // sold, so the no-ticket dialog is shown.
            int maxSellNum = result.maxSellNum == null ? 0 : Integer.parseInt(result.maxSellNum);
            int leftSeatNum = result.leftSeatNum == null ? 0 : Integer.parseInt(result.leftSeatNum);
            // 无余票
            if (leftSeatNum == 0 || maxSellNum == 0) {
                if (Logger.isDebug) {
                    ToastUtils.showToast(this, "余票不足");
                }
                TicketDialogs.showNoTicketDialog(this, new BusShiftSearchClickListener(this));
            } else {
                // Kept so onShiftAction can open the inquiry page later without another request.
                ticketInfo = result;
                // 购票
                if ("yes".equals(changeShiftFlag)) {
                    // 改签购票
                    List<ContactInfo> contactList = new ArrayList<ContactInfo>();
                    // Same trimming as onShiftItemClick: the passengers are cut to the number of
                    // free seats.
                    if (orderInfo.getDetailList().size() <= leftSeatNum) {
                        contactList.addAll(orderInfo.getDetailList());
                    } else {
                        for (int i = 0; i < leftSeatNum; i++) {
                            contactList.add((ContactInfo) orderInfo.getDetailList().get(i));
                        }
                    }
                    String toDateTime = sendDate + " " + currentShift.getSendTime();
                    TicketDialogs.showTicketChangeDialog(this, sendDateTime, toDateTime, cityName, portName,
                            contactList, new BusShiftReloadCallbackC(this));
                } else {
                    OrderInquiryActivity.launch(this, currentShift, ticketInfo);
                }
            }
        } else {
            if (!StringUtils.isEmpty(result.error)) {
                ToastUtils.showToast(this, result.error);
            }
        }
    }

    public void onEventMainThread(SubmitOrderResponseBean result) {
        if (result == null || result.currentClass != getClass()) {
            return;
        }
        dismissProgressDialog();
        if (result.isSucess()) {
            // 在优惠信息不为空的时候跳转到优惠券界面
            if (discountInfo != null) {

                Intent intent = new Intent(BusShiftActivity.this, DisCountActivity.class);
                intent.putExtra("event", discountInfo);
                intent.putExtra("isUseDiscount", true);
                intent.putExtra("selected", -1);
                intent.putExtra("orderId", result.orderId);
                intent.putExtra("KEY_busshiftINfo", currentShift);
                intent.putExtra("key_fromBusShift", "value_fromBusShift");
                intent.putExtra("key_nextpage", "");
                startActivity(intent);
            } else {
                goToPayment(result);
            }
        } else {
            // A failure that carries an existing order id shows a dialog for that order instead of
            // the error text.
            if (result.order != null && !StringUtils.isEmpty(result.order.getOrderId())) {
                TicketDialogs.showHasTicketDialog(this, BusShiftActivity.this, result.order.getOrderId());
            } else {
                if (!StringUtils.isEmpty(result.error)) {
                    ToastUtils.showToast(this, result.error);
                }
            }
        }
    }

    /**
     * 跳转优惠券界面
     */
    private void goToDiscount(DiscountResponseBean event) {
        // Opened before any order exists, so there is no orderId extra, and the next-page value
        // differs from the one used after an order is submitted.
        Intent intent = new Intent(BusShiftActivity.this, DisCountActivity.class);
        intent.putExtra("event", event);
        intent.putExtra("isUseDiscount", true);
        // 选中的优惠券标识
        intent.putExtra("selected", -1);
        intent.putExtra("KEY_busshiftINfo", currentShift);
        intent.putExtra("key_fromBusShift", "value_fromBusShift");
        intent.putExtra("key_nextpage", "value_userDetial");
        startActivity(intent);
    }

    private void cancelOrder(String orderId) {
        showProgressDialog("");
        CancelOrderRequestBean cancelOrderRequest = new CancelOrderRequestBean();
        cancelOrderRequest.mId = AppPrefs.getInstance().getMId();
        // The cancel request carries the stored member id and empty notes; on success the list
        // reloads page one in the current mode.
        cancelOrderRequest.notes = "";
        cancelOrderRequest.orderId = orderId;
        RequestManager.getInstance().request(2, ApiUrls.getCancelOrderUrl(), cancelOrderRequest,
                CancelOrderResponseBean.class, this);
    }

    public void onEventMainThread(CancelOrderResponseBean result) {
        if (result == null || getClass() != result.currentClass) {
            // 不是该界面的请求
            return;
        }
        dismissProgressDialog();
        if (result.isSucess()) {
            pageNo = 1;
            loadMode = 1;
            if ("yes".equals(changeShiftFlag)) {
                loadChangeShifts();
            } else {
                loadShifts(true);
            }
        } else if (!StringUtils.isEmpty(result.error)) {
            ToastUtils.showToast(this, result.error);
        }
    }

    private void showStationMarker(LatLng latlng, String stationName) {
        // Only one station marker is kept; the previous one is removed before the new one is
        // added.
        if (stationMarker != null) {
            stationMarker.remove();
        }
        // Anchor (0, 1) places the icon's bottom-left corner on the position.
        stationMarker = aMap.addMarker(new MarkerOptions().position(latlng).anchor(0, 1f).title("")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon1)).draggable(true));
        // Called directly so infoWindowView is inflated before showInfoWindow and before the later
        // binding in onShiftSelected.
        getInfoWindow(stationMarker);
        stationMarker.showInfoWindow();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (Logger.isDebug) {
            ToastUtils.showToast(this, "onMarkerClick   title:" + marker.getTitle());
        }
        StationViewUtils.bindStationInfoView(mapShift, infoWindowView, controlIcon, aMap, marker, stationLatLng);
        // Returning true consumes the click, so the map does not run its default marker handling.
        return true;
    }

    private void moveToLocation(LatLng latlng) {
        if (latlng != null) {
            // Zooms to level 16 on the station, then scrolls the camera by 150 pixels vertically.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
            aMap.moveCamera(CameraUpdateFactory.scrollBy(0, -150));
        }
    }

    /**
     * In change mode this uses the same seat trimming as onShiftItemClick; in normal mode the
     * get-ticket dialog opens only when leftSeatNum is above 0.
     */
    private void showSeatSelector() {
        if ("yes".equals(changeShiftFlag)) {
            int leftSeatNum = Integer.parseInt(currentShift.getLeftSeatNum());
            if (leftSeatNum > 0) {
                List<ContactInfo> contactList = new ArrayList<ContactInfo>();
                if (orderInfo.getDetailList().size() <= leftSeatNum) {
                    contactList.addAll(orderInfo.getDetailList());
                } else {
                    for (int i = 0; i < leftSeatNum; i++) {
                        contactList.add((ContactInfo) orderInfo.getDetailList().get(i));
                    }
                }
                String toDateTime = sendDate + " " + currentShift.getSendTime();
                TicketDialogs.showTicketChangeDialog(this, sendDateTime, toDateTime, cityName, portName, contactList,
                        new BusShiftReloadCallbackB(this));
            } else {
                ToastUtils.showToast(this, "该班次已无票！");
            }

        } else {
            if (Integer.parseInt(currentShift.getLeftSeatNum()) > 0) {
                TicketDialogs.showGetTicketDialog(this, this, currentShift);
            } else {
                ToastUtils.showToast(this, "该班次已无票！");
            }
        }
    }

    private void togglePriceSort() {
        // Each tap flips the price order and rebuilds shiftList from allShifts; choosing a price
        // sort resets the time sort to its plain label.
        if (priceDescending) {
            EventStatUtils.onEvent("买票", getString(R.string.price_u_d));
            priceDescending = false;
            priceText.setText(getString(R.string.price_u_d));
            shiftList.clear();
            shiftList.addAll(allShifts);
            BusShiftPriceDescComparator comparator = new BusShiftPriceDescComparator();
            Collections.sort(shiftList, comparator);
            shiftAdapter.notifyDataSetChanged();
        } else {
            EventStatUtils.onEvent("买票", getString(R.string.price_d_u));
            priceDescending = true;
            priceText.setText(getString(R.string.price_d_u));
            shiftList.clear();
            shiftList.addAll(allShifts);
            BusShiftPriceAscComparator comparator = new BusShiftPriceAscComparator();
            Collections.sort(shiftList, comparator);
            shiftAdapter.notifyDataSetChanged();
        }
        timeAscending = false;
        timeText.setText(getString(R.string.time));
        // 本地价格排序模式
        sortLoadMode = 1;
    }

    private void toggleTimeSort() {
        // Ascending time order is allShifts as received, without sorting; descending order is that
        // same list reversed.
        if (timeAscending) {
            // 由早到晚，改为由晚到早
            EventStatUtils.onEvent("买票", getString(R.string.go_wan_zao));
            timeAscending = false;
            timeText.setText(getString(R.string.go_wan_zao));
            shiftList.clear();
            shiftList.addAll(allShifts);
            Collections.reverse(shiftList);
            shiftAdapter.notifyDataSetChanged();
        } else {
            // 由晚到早，改为由早到晚
            EventStatUtils.onEvent("买票", getString(R.string.go_zao_wan));
            timeAscending = true;
            timeText.setText(getString(R.string.go_zao_wan));
            shiftList.clear();
            shiftList.addAll(allShifts);
            shiftAdapter.notifyDataSetChanged();
        }
        priceDescending = false;
        priceText.setText(getString(R.string.price));
        // 本地时刻排序模式
        sortLoadMode = 0;
    }

    void toggleFilterPanel(boolean show) {
        // Clearing first cancels a running slide animation; the panel animates only when its
        // visibility actually changes, so repeated calls with the same value do nothing.
        filterContainer.clearAnimation();
        if (show && filterContainer.getVisibility() != View.VISIBLE) {
            filterContainer.setVisibility(View.VISIBLE);
            filterContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_in_right));
        } else if (!show && filterContainer.getVisibility() == View.VISIBLE) {
            filterContainer.setVisibility(View.GONE);
            filterContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_out_right));
        }
    }

    private void applySortOrder() {
        // Reapplies the last chosen sort after new data arrives. Mode 0 uses the received order or
        // its reverse, and mode 1 uses the price comparator paired with priceDescending, as in
        // togglePriceSort.
        if (sortLoadMode == 0) {
            if (timeAscending) {
                shiftList.clear();
                shiftList.addAll(allShifts);
                shiftAdapter.notifyDataSetChanged();
            } else {
                shiftList.clear();
                shiftList.addAll(allShifts);
                Collections.reverse(shiftList);
                shiftAdapter.notifyDataSetChanged();
            }
            priceDescending = false;
            priceText.setText(getString(R.string.price));
        } else if (sortLoadMode == 1) {
            if (priceDescending) {
                shiftList.clear();
                shiftList.addAll(allShifts);
                BusShiftPriceAscComparator comparator = new BusShiftPriceAscComparator();
                Collections.sort(shiftList, comparator);
                shiftAdapter.notifyDataSetChanged();
            } else {
                shiftList.clear();
                shiftList.addAll(allShifts);
                BusShiftPriceDescComparator comparator = new BusShiftPriceDescComparator();
                Collections.sort(shiftList, comparator);
                shiftAdapter.notifyDataSetChanged();
            }
            timeText.setText(getString(R.string.time));
            timeAscending = false;
        }
    }

    private void switchToPreviousWeek(int currentChild) {
        initGridView();
        // The anchor is the selected date, raised to today when it is earlier, and previousWeek()
        // on that date picks the week to build.
        DateInfo v2 = dateAdapter.getSelectedDate();
        if (Logger.isDebug) {
            ToastUtils.showToast(this, "sendDate:" + sendDate);
        }
        showYearMonth(currentDate.year, currentDate.month);
        dateList.clear();
        dateList = buildWeekDates((v2.millis < todayDate.millis ? todayDate : v2).previousWeek(), currentDate);
        // dateAdapter is shared by every grid; setDays swaps in the new week before the adapter is
        // attached to the new grid.
        dateAdapter.setDays(dateList);
        dateGridView.setAdapter(dateAdapter);
        // The new grid goes in after the current child, showPrevious wraps from index 0 to it, and
        // removeViewAt(0) drops the old grid. With currentChild 0 the children become [old, new],
        // index 1 is shown, then index 0 is removed, leaving [new].
        viewFlipper.addView(dateGridView, currentChild + 1);
        // 设置手势动画
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        viewFlipper.showPrevious();
        viewFlipper.removeViewAt(0);
    }

    private void switchToNextWeek(int currentChild) {
        initGridView();
        DateInfo v2 = dateAdapter.getSelectedDate();
        // nextWeek() is called on the selected DateInfo itself, and that same object is then used,
        // replaced by maxDate when its millis lie past it.
        v2.nextWeek();
        if (Logger.isDebug) {
            ToastUtils.showToast(this, "sendDate:" + sendDate);
        }
        showYearMonth(currentDate.year, currentDate.month);
        dateList.clear();
        dateList = buildWeekDates(v2.millis > maxDate.millis ? maxDate : v2, currentDate);
        dateAdapter.setDays(dateList);
        dateGridView.setAdapter(dateAdapter);
        // Same one-child swap as switchToPreviousWeek, but showNext moves from index 0 to the new
        // grid at index 1.
        viewFlipper.addView(dateGridView, currentChild + 1);
        // 设置手势动画
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
        viewFlipper.showNext();
        viewFlipper.removeViewAt(0);
    }
}
