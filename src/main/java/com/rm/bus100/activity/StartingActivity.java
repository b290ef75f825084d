/*
 * Lets the user pick a departure city and hands its id and name back to the caller as an activity
 * result. Loading runs as a chain. loadHotCities first posts a cached hot-city bean or sends a
 * request. The hot-city handler then calls loadStartCities. The start-city handler flattens the
 * province tree into pinyin-sorted county lists, with section-header rows of type 1 inserted
 * between letter groups. It keeps one such list per province id and one under filterKey in
 * countyMap. The city list's header view shows the current city, history and hot cities; the side
 * bar jumps to letters, the search box filters the flat list, and the filter panel swaps in one
 * province's list.
 */
package com.rm.bus100.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.CountyAdapter;
import com.rm.bus100.adapter.CountyAdapter2;
import com.rm.bus100.adapter.HistoryCityAdapter;
import com.rm.bus100.adapter.HotCityAdapter;
import com.rm.bus100.adapter.ProvinceFilterAdapter;
import com.rm.bus100.app.BusApi;
import com.rm.bus100.cache.CacheOwner;
import com.rm.bus100.entity.CityInfo;
import com.rm.bus100.entity.CountyInfo;
import com.rm.bus100.entity.HistoryInfo;
import com.rm.bus100.entity.HotCity;
import com.rm.bus100.entity.ProvinceInfo;
import com.rm.bus100.entity.request.StartCityRequestBean;
import com.rm.bus100.entity.response.HotCityResponseBean;
import com.rm.bus100.entity.response.StartCityResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.NoScorllGridView;
import com.rm.bus100.view.NoScorllListView;
import com.rm.bus100.view.PinnedSectionListView;
import com.rm.bus100.view.letters.LetterChangeListener;
import com.rm.bus100.view.letters.PinyinComparator;
import com.rm.bus100.view.letters.SideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 出发城市选择页面
 */
public class StartingActivity extends BaseActivity implements
		OnClickListener, LetterChangeListener {
	/**
	 * 筛选的面板
	 */
	private ViewGroup filterPanel;

	/**
	 * 筛选的省份的列表
	 */
	private NoScorllListView provinceListView;
	
	/**
	 * 全部按钮
	 */
	private ViewGroup allLayout;

	/**
	 * 筛选的区域
	 */
	private ViewGroup filterLayout;

	/**
	 * 搜索的布局
	 */
	private ViewGroup searchLayout;

	/**
	 * 历史记录布局
	 */
	private ViewGroup historyContainer;

	/**
	 * 当前的城市的布局
	 */
	private ViewGroup currentCityLayout;
	
	/**
	 * 筛选布局的容器
	 */
	private ViewGroup filterContainer;

	/**
	 * 选择点亮的图标
	 */
	private ImageView filterIcon;

	/**
	 * 筛选文本
	 */
	private TextView filterText;

	/**
	 * 该列表是一组一组的，包括热门和所有的城市列表
	 */
	private PinnedSectionListView cityListView;

	/**
	 * Inflated in onCreate and added as the city list's header, so it holds the current-city,
	 * history and hot-city views and shifts city list positions by the header count.
	 */
	private View headerView;

	/**
	 * 用户返回的当前的城市
	 */
	private TextView currentCityText;

	/**
	 * 热门城市没有数据时
	 */
	private View emptyHotView;

	/**
	 * 搜索的列表
	 */
	private ListView searchListView;

	/**
	 * 后面列表快速定位的指标
	 */
	private SideBar sideBar;

	/**
	 * 返回按钮
	 */
	private ImageView backIcon;

	/**
	 * 清除搜索内容的图标
	 */
	private ImageView clearIcon;

	/**
	 * 搜索框
	 */
	EditText searchEditText;

	/**
	 * 全部城市列表在countyMap中的Key
	 */
	private String filterKey = "all";


	/**
	 * 热门城市的列表
	 */
	private List<HotCity> hotCities = new ArrayList<HotCity>();

	/**
	 * 所有省份的列表
	 */
	private List<ProvinceInfo> provinces = new ArrayList<ProvinceInfo>();

	/**
	 * 所有的城市列表,包括各个字母也一块传过来
	 */
	private List<CountyInfo> counties = new ArrayList<CountyInfo>();

	/**
	 * 搜索的结果
	 */
	List<CountyInfo> searchResults = new ArrayList<CountyInfo>();

	/**
	 * 过滤的城市的列表
	 */
	Map<String, List<CountyInfo>> countyMap = new HashMap<String, List<CountyInfo>>();

	/**
	 * Main-thread handler used to post or delay the filter panel show and hide runnables.
	 */
	Handler handler = new Handler();
	
	/**
	 * Posted whenever the filter panel itself is touched, so a touch there closes the panel.
	 */
	Runnable hidePanelRunnable = new Runnable() {

		@Override
		public void run() {
			showFilterPanel(false);
		}
	};

	/**
	 * 在定时器中会使用
	 */
	private Runnable showFilterRunnable = new Runnable() {

		@Override
		public void run() {
			showFilterPanel(true);
		}
	};

	/**
	 * 这里是保存出发的城市的list集合
	 */
	private List<HistoryInfo> historyList = new ArrayList<HistoryInfo>();

	/**
	 * 右侧索引的列表字母表
	 */
	private List<String> indexList = new ArrayList<String>();

	/* 城市的拼音序的适配器 */
	CountyAdapter2 cityAdapter;
	/**
	 * Both grids live inside headerView, not in the activity layout.
	 */
	private NoScorllGridView historyGrid;
	private NoScorllGridView hotGrid;
	ProvinceFilterAdapter provinceAdapter;
	HistoryCityAdapter historyAdapter;

	HotCityAdapter hotAdapter;
	/**
	 * Bound to the same counties list as cityAdapter at first; filterCities later gives it
	 * searchResults.
	 */
	private CountyAdapter searchAdapter;
	private String brandId; // 接口需要的品牌ID

	/**
	 * 筛选时显示的名称
	 */
	String selectedFilterName = null;

	/**
	 * Province picked in the filter panel; updateFilterState(true, ...) clears it, and reopening
	 * the filter tab re-highlights it in the province list.
	 */
	ProvinceInfo selectedProvince = null;

	/**
	 * Passed in by the caller; when null the current-city row is hidden and tapping it does
	 * nothing.
	 */
	private CityInfo currentCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_city);
		// Must be inflated before initViews, which looks up several views inside it.
		headerView = getLayoutInflater().inflate(R.layout.city_head, null);
		// Registered before initContent because loadHotCities may post a cached bean at once, and
		// an unsubscribed handler would miss it.
		EventBus.getDefault().register(this);
		// initData writes to currentCityText and sideBar, so the views are looked up first.
		initViews();
		initData();
		initContent();
		bindListeners();
		setPageName("出发城市");
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		brandId = intent.getStringExtra("brandId");
		currentCity = (CityInfo) intent
				.getSerializableExtra("key_currentCity");
		List<HistoryInfo> history = (List<HistoryInfo>) intent
				.getSerializableExtra("key_History");
		// A null or empty history leaves historyList as its empty initial list; a single entry is
		// taken as is.
		if (!StringUtils.isEmpty(history) && history.size() > 1) {
			// 去掉出发城市重复的历史记录
			for (int i = 0; i < history.size() - 1; i++) {
				// Scans later entries from the end; a match removes the earlier entry i, so the
				// last occurrence of each name is kept, and i-- rechecks the entry that shifted
				// into slot i. Example: names [A, B, A] lose index 0 and become [B, A].
				for (int j = history.size() - 1; j > i; j--) {
					if (history.get(j).getStartCityName()
							.equals(history.get(i).getStartCityName())) {
						history.remove(i);
						i--;
						break;
					}
				}
			}
			historyList = history;
		} else if (!StringUtils.isEmpty(history) && history.size() == 1) {
			historyList = history;
		}
		// Each label is inserted at index 0, so the side bar reads 当前, 历史 (only with history), 热门;
		// letters are appended once the city data arrives.
		if (currentCity != null) {
			setCurrentCityVisible(true);
			currentCityText.setText(currentCity.getCityName());
			sideBar.getDefaltIndex();
			indexList.add(0, "热门");
			if (!StringUtils.isEmpty(historyList)) {
				indexList.add(0, "历史");
			}
			indexList.add(0, "当前");
			sideBar.setIndexs(indexList);
		} else {
			indexList.add(0, "热门");
			if (!StringUtils.isEmpty(historyList)) {
				indexList.add(0, "历史");
			}
			sideBar.setIndexs(indexList);
			setCurrentCityVisible(false);
		}
	}

	@Override
	protected void initViews() {
		historyGrid = (NoScorllGridView) headerView
				.findViewById(R.id.gv_history);
		hotGrid = (NoScorllGridView) headerView.findViewById(R.id.gv_hot);
		currentCityLayout = (ViewGroup) headerView
				.findViewById(R.id.ll_current_city);
		historyContainer = (ViewGroup) headerView
				.findViewById(R.id.ll_history_container);
		currentCityText = (TextView) headerView
				.findViewById(R.id.tv_current_city);
		emptyHotView = headerView.findViewById(R.id.tv_empty_hot);
		filterContainer = (ViewGroup) findViewById(R.id.ll_filter_container);
		searchLayout = (ViewGroup) findViewById(R.id.fl_search);
		filterPanel = (ViewGroup) findViewById(R.id.fl_filter_container);
		provinceListView = (NoScorllListView) findViewById(R.id.nslv_province);
		cityListView = (PinnedSectionListView) findViewById(R.id.lv_city);
		searchListView = (ListView) findViewById(R.id.lv_search);
		cityListView.addHeaderView(headerView);
		clearIcon = (ImageView) findViewById(R.id.iv_clear);
		backIcon = (ImageView) findViewById(R.id.iv_back);
		searchEditText = (EditText) findViewById(R.id.et_content);
		sideBar = (SideBar) findViewById(R.id.sb_char);
		sideBar.setOnTouchingLetterChangedListener(this);
		filterText = (TextView) findViewById(R.id.tv_filter);
		filterLayout = (ViewGroup) findViewById(R.id.ll_filter);
		filterIcon = (ImageView) findViewById(R.id.iv_filter);
		allLayout = (ViewGroup) findViewById(R.id.ll_all);
	}

	@Override
	protected void initContent() {
		clearIcon.setVisibility(View.GONE);
		cityAdapter = new CountyAdapter2(this,
				counties);
		cityListView.setAdapter(cityAdapter);
		historyAdapter = new HistoryCityAdapter(this,
				historyList, true);
		hotAdapter = new HotCityAdapter(this, hotCities);
		searchAdapter = new CountyAdapter(this,
				counties);
		searchListView.setAdapter(searchAdapter);
		historyGrid.setAdapter(historyAdapter);
		hotGrid.setAdapter(hotAdapter);
		if (StringUtils.isEmpty(historyList)){
			setHistoryHidden(true);
		}
			
		else {
			setHistoryHidden(false);
			historyAdapter.setHistory(historyList);
		}
		provinceAdapter = new ProvinceFilterAdapter(provinces, this);
		provinceListView.setAdapter(provinceAdapter);
		// Starts with search hidden and the all-cities tab selected; loadHotCities begins the
		// loading chain.
		setSearchVisible(false);
		updateFilterState(true, null);
		loadHotCities();
	}

	@Override
	protected void bindListeners() {
		// Returning true consumes the touch after scheduling the panel to close.
		filterPanel.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handler.post(hidePanelRunnable);
				return true;
			}

		});
		// Returns true so touches on the container are consumed there rather than passed on.
		filterContainer.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		historyGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HistoryInfo history = (HistoryInfo) historyAdapter.getItem(position);
				returnSelectedCity(history.getStartCityId(),
						history.getStartCityName());
			}
		});
		hotGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				HotCity city = (HotCity) hotAdapter.getItem(position);
				// 热门城市
				returnSelectedCity(city.getCityId(),city.getCityName());
			}
		});
		// 省份的表
		provinceListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the adapter's own province list so the position matches what is shown;
				// countyMap holds the sectioned list built for this province id.
				ProvinceInfo province = provinceAdapter.getProvinces().get(position);
				selectedProvince = province;
				selectedFilterName = province.getProvinceName();
				provinceAdapter.setSelectedProvince(province);
				provinceAdapter.notifyDataSetChanged();
				updateCounties(countyMap.get(province.getProvinceId()));
				updateFilterState(false, selectedFilterName);
				showFilterPanel(false);
			}
		});

		cityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		cityListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions count the header view; a negative index means the header itself was
				// tapped.
				int index = position - cityListView.getHeaderViewsCount();
				if (index < 0) {
					return;
				}
				CountyInfo county = (CountyInfo) cityAdapter.getItem(index);
				// 字母分组的标题不可选
				if (county != null && county.type != 1) {
					returnSelectedCity(county.getCountyId(), county.getCountyName());
				}
			}
		});

		searchListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The search list has no header view, so positions map straight to adapter items.
				CountyInfo county = (CountyInfo) searchAdapter.getItem(position);
				returnSelectedCity(county.getCountyId(),county.getCountyName());
			}
		});

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				// Runs on every text change, including the programmatic clear in onClick.
				filterCities(cs.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		backIcon.setOnClickListener(this);
		clearIcon.setOnClickListener(this);
		allLayout.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
		currentCityText.setOnClickListener(this);
	}

	/**
	 * 展示过滤的面板
	 * 
	 * @param isShow
	 */
	final void showFilterPanel(boolean isShow) {
		// Cancels any running slide-in first. Showing animates only when the panel was not already
		// visible, and hiding is immediate.
		filterPanel.clearAnimation();
		if (isShow && filterPanel.getVisibility() != View.VISIBLE) {
			filterPanel.setVisibility(View.VISIBLE);
			filterPanel.startAnimation(AnimationUtils
					.loadAnimation(this, R.anim.push_in_right));
		} else if (!isShow && filterPanel.getVisibility() == View.VISIBLE) {
			filterPanel.setVisibility(View.GONE);
		}
	}

	private void setSearchVisible(boolean isVisible) {
		if (isVisible) {
			searchLayout.setVisibility(View.VISIBLE);
		} else {
			searchLayout.setVisibility(View.GONE);
		}
	}

	private void setHotEmptyVisible(boolean isEmpty) {
		if (isEmpty) {
			emptyHotView.setVisibility(View.VISIBLE);
			hotGrid.setVisibility(View.GONE);
		} else {
			emptyHotView.setVisibility(View.GONE);
			hotGrid.setVisibility(View.VISIBLE);
		}
	}

	private void setHistoryHidden(boolean isHidden) {
		if (isHidden) {
			historyContainer.setVisibility(View.GONE);
		} else {
			historyContainer.setVisibility(View.VISIBLE);
		}
	}

	private void setCurrentCityVisible(boolean isCurrentCity) {
		if (isCurrentCity) {
			currentCityLayout.setVisibility(View.VISIBLE);
		} else {
			currentCityLayout.setVisibility(View.GONE);
		}
	}

	private void filterCities(String cityName) {
		searchResults.clear();
		// An empty query hides the search list but leaves the adapter's last results in place.
		if (StringUtils.isEmpty(cityName)) {
			clearIcon.setVisibility(View.GONE);
			setSearchVisible(false);
		} else {
			clearIcon.setVisibility(View.VISIBLE);
			searchResults.clear();
			// The query is lowercased once; the pinyin fields are lowercased before comparing, so
			// "BJ" and "bj" match the same prefix.
			cityName = cityName.toLowerCase(Locale.getDefault());
			// Walks counties, which after loading is the sectioned all-cities list, so header rows
			// are skipped by type. A county matches if its pinyin prefix starts with the query,
			// else if its full pinyin does, else if its name contains it. Example: "Bei" becomes
			// "bei" and matches a county whose pinyin starts with "bei".
			for (CountyInfo info : counties) {
				if (info.type == 1) {
					continue;
				}
				String name = info.getCountyName();
				boolean isAdd = false;
				if (!StringUtils.isEmpty(info.getPinyinPrefix())) {
					isAdd = info.getPinyinPrefix()
							.toLowerCase(Locale.getDefault())
							.startsWith(cityName);
				}
				if (!isAdd&&!StringUtils.isEmpty(info.getPinyin())) {
					isAdd = info.getPinyin()
							.toLowerCase(Locale.getDefault())
							.startsWith(cityName);
				}
				if (!isAdd) {
					isAdd = -1 != name.indexOf(cityName);
				}
				if (isAdd) {
					searchResults.add(info);
				}
			}
			setSearchVisible(true);
			// Hands the shared searchResults list to the adapter; it is cleared and refilled in
			// place on the next change.
			searchAdapter.setCounties(searchResults);
		}
	}

	private void loadHotCities() {
		// The hot-city handler dismisses this dialog.
		showProgressDialog(getString(R.string.data_loading));
		Object responseBean = CacheOwner.getInstance().get(
				"HotCityKey");
		if (responseBean != null
				&& responseBean instanceof HotCityResponseBean) {
			HotCityResponseBean response = (HotCityResponseBean) responseBean;
			// The handlers ignore events whose currentClass differs from this activity, so the
			// cached bean is stamped before being posted again.
			response.currentClass = this.getClass();
			EventBus.getDefault().post(response);
		} else {
			StartCityRequestBean request = new StartCityRequestBean();
			RequestManager.getInstance().request(2,
					ApiUrls.getHotStartCityListUrl(),
					request, HotCityResponseBean.class, this);
		}
	}

	/**
	 * The cached start-city bean is used only when no brand id was passed; a brand-specific list
	 * is always fetched. The cached bean is posted as stored, and its handler checks currentClass
	 * against this class.
	 */
	public void loadStartCities() {
		Object responseBean = CacheOwner.getInstance().get(
				"StartCityKey");
		if (StringUtils.isEmpty(brandId)) {
			if (responseBean != null
					&& responseBean instanceof StartCityResponseBean) {
				EventBus.getDefault().post(responseBean);
			} else {
				showProgressDialog("数据加载中...");
				BusApi.getInstance().getStartCities(this, brandId);
			}
		} else {
			showProgressDialog("数据加载中...");
			BusApi.getInstance().getStartCities(this, brandId);
		}
	}

	/**
	 * The all state resets the tab text and icon and clears the province selection. The filtered
	 * state highlights the filter tab and shows filterName, or "筛选" when it is empty.
	 */
	void updateFilterState(boolean isAll, String filterName) {
		if (isAll) {
			allLayout.setSelected(true);
			filterLayout.setSelected(false);
			filterText.setText("筛选");
			filterText.setTextColor(getResources().getColor(
					R.color.black));
			filterIcon.setImageResource(R.drawable.shaixuan2);
			selectedFilterName = null;
			selectedProvince = null;
		} else {
			allLayout.setSelected(false);
			filterLayout.setSelected(true);
			String text = StringUtils.isEmpty(filterName) ? "筛选" : filterName;
			filterText.setTextColor(getResources().getColor(
					R.color.yellow_ffd400));
			filterIcon.setImageResource(R.drawable.shaixuan);
			filterText.setText(text);
		}
	}

	/**
	 * Swaps only the adapter's data; counties and countyMap stay as they are, so search still
	 * covers all cities.
	 */
	void updateCounties(List<CountyInfo> counties) {
		cityAdapter.setCounties(counties);
	}

	public void onEventMainThread(StartCityResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (getClass() != responseBean.currentClass) {
			return;
		}
		if (responseBean.isSucess()) {
			if (StringUtils.isEmpty(brandId)) {
				// Only the brand-less list is cached, and only the first one, so later responses
				// never overwrite it.
				if (CacheOwner.getInstance().get("StartCityKey") == null) {
					CacheOwner.getInstance().put("StartCityKey",
							responseBean);
				}
			}
			long startTime = System.currentTimeMillis();
			if (!StringUtils.isEmpty(responseBean.provinceList)) {
				// 初始化城市每个省份的城市
				counties.clear();
				// provinces is appended to, not cleared, so the province filter shows everything
				// received so far.
				this.provinces.addAll(responseBean.provinceList);
				for (ProvinceInfo province : responseBean.provinceList) {
					List<CountyInfo> countyList = new ArrayList<CountyInfo>();
					for (CityInfo city : province.getCityList()) {
						countyList.addAll(city.getCountyList());
						counties.addAll(city.getCountyList());
					}
					// Sorts by PinyinComparator, then walks once. Whenever a county's index string
					// differs from the current group's, a type 1 header row carrying that index as
					// its pinyin prefix is inserted before it. Example: sorted indexes A, A, B
					// give [head A, a1, a2, head B, b1].
					Collections.sort(countyList, new PinyinComparator());
					List<CountyInfo> newCountyList = new ArrayList<CountyInfo>();
					// temp holds the first county of the group being built, starting with the
					// first sorted county.
					CountyInfo temp = countyList.get(0);
					CountyInfo firstHead = new CountyInfo();
					firstHead.type = 1;
					firstHead.setPinyinPrefix(temp.getIndexString());
					temp.type = 0;
					newCountyList.add(firstHead);
					newCountyList.add(temp);
					for (int i = 1; i < countyList.size(); i++) {
						CountyInfo current = countyList.get(i);
						if (current != null) {
							if (temp != null) {
								String currentIndex = current.getIndexString();
								if (!currentIndex.equals(temp
										.getIndexString())) {
									CountyInfo head = new CountyInfo();
									head.setPinyinPrefix(currentIndex);
									head.type = 1;
									current.type = 0;
									newCountyList.add(head);
									newCountyList.add(current);
									temp = current;
								} else {
									current.type = 0;
									newCountyList.add(current);
								}
							}
						}
					}
					countyMap.put(province.getProvinceId(), newCountyList);
				}
				// Same sectioning over every county, stored under filterKey as the all-cities
				// list.
				Collections.sort(counties, new PinyinComparator());
				List<CountyInfo> newCountyList = new ArrayList<CountyInfo>();
				CountyInfo temp = counties.get(0);
				CountyInfo firstHead = new CountyInfo();
				firstHead.setPinyinPrefix(temp.getIndexString());
				firstHead.type = 1;
				newCountyList.add(firstHead);
				newCountyList.add(temp);
				for (int i = 1; i < counties.size(); i++) {
					CountyInfo current = counties.get(i);
					if (current != null) {
						if (temp != null) {
							String currentIndex = current.getIndexString();
							if (!currentIndex.equals(temp.getIndexString())) {
								CountyInfo head = new CountyInfo();
								head.setPinyinPrefix(currentIndex);
								head.type = 1;
								current.type = 0;
								newCountyList.add(head);
								newCountyList.add(current);
								temp = current;
							} else {
								current.type = 0;
								newCountyList.add(current);
							}
						}
					}
				}
				// From here counties is the sectioned list, which filterCities and scrollToLetter
				// both read.
				this.counties = newCountyList;
				countyMap.put(filterKey, counties);
				cityAdapter.setCounties(countyMap.get(filterKey));
					// Adds each distinct index string after the fixed labels in list order, so the
					// side bar letters follow the list.
					for(CountyInfo county:counties){
						String newIndexString=county.getIndexString();
						if(!indexList.contains(newIndexString)){
							indexList.add(newIndexString);
						}
					}
					sideBar.setIndexs(indexList);
				Logger.debug("-----------start-endTime-startTime:" + (System.currentTimeMillis() - startTime));
			}
		} else {
			if (!StringUtils.isEmpty(responseBean.error)) {
				ToastUtils.showToast(this, responseBean.error);
			} 
		}
		// Dismissed on success and failure alike; only a null or foreign event returns before
		// this.
		dismissProgressDialog();
	}

	public void onEventMainThread(HotCityResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (getClass() != responseBean.currentClass) {
			return;
		}
		// Start cities are requested only after this reply, whether it succeeded or not, so the
		// two loads run one after the other.
		dismissProgressDialog();
		loadStartCities();
		if (responseBean.isSucess()) {
			// Caches only the first successful hot-city bean.
			Object data = CacheOwner.getInstance().get("HotCityKey");
			if (data == null) {
				CacheOwner.getInstance().put("HotCityKey",
						responseBean);
			}
			hotCities.clear();
			if (!StringUtils.isEmpty(responseBean.hotCitys)) {
				setHotEmptyVisible(false);
				hotCities.addAll(responseBean.hotCitys);
				hotAdapter.notifyDataSetChanged();
			}
			else {
				setHotEmptyVisible(true);
			}
		} else {
			setHotEmptyVisible(true);
			if (!StringUtils.isEmpty(responseBean.error)) {
				ToastUtils.showToast(this, responseBean.error);
			} 
		}
	}

	@Override
	public void scrollToLetter(String indexLetter) {
		// 切换索引时隐藏软键盘
		if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0); // 强制隐藏键盘
		}
		// The three fixed labels all jump to position 0, the header view that holds those
		// sections.
		if (indexLetter.equals("历史")) {
			cityListView.setSelection(0);
		} else if ("当前".equals(indexLetter)) {
			cityListView.setSelection(0);
		} else if ("热门".equals(indexLetter)) {
			cityListView.setSelection(0);
		} else {
			// Finds the first row whose index string starts with the letter's first character.
			// Example: one header view and a first match at index 5 give setSelection(6). With no
			// match, -1 plus the header count lands on the header.
			int totalSize = counties.size();
			int firstOccurence = -1;
			char s = indexLetter.charAt(0);
			for (int i = 0; i < totalSize; i++) {
				if (counties.get(i).getIndexString().charAt(0) == s) {
					firstOccurence = i;
					break;
				}
			}
			cityListView.setSelection(firstOccurence
					+ cityListView.getHeaderViewsCount());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The caller receives cityId and cityName as its activity result, because this activity
	 * finishes right after setting it.
	 */
	final void returnSelectedCity(String cityId, String cityName) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("cityId", cityId);
		intent.putExtra("cityName", cityName);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == backIcon) {
			finish();
		} else if (v == clearIcon) {
			// Clears the results and then the field; setText("") fires the watcher, which runs
			// filterCities("") again.
			filterCities("");
			searchEditText.setText("");
		} else if (v == allLayout) {
			// Restores the full sectioned list and clears the province selection.
			updateFilterState(true, null);
			cityAdapter.setCounties(countyMap.get(filterKey));
		} else if (v == filterLayout) {
			updateFilterState(false, selectedFilterName);
			// The panel slides in after 250 ms; the tab updates at once with the last chosen
			// province name or "筛选".
			handler.postDelayed(showFilterRunnable, 250L);
			provinceAdapter.setSelectedProvince(selectedProvince);
		} else if (v == currentCityText) {//返回当前城市
			if(currentCity!=null)
				returnSelectedCity(currentCity.getCityId(), 
						currentCity.getCityName());
		}
	}
}
