/*
 * Lets the user pick a destination port for the departure city passed in the intent, and returns
 * it to the caller. The list comes from the cached response for that city when one exists, and
 * from a network request otherwise. Both paths arrive in onEventMainThread, which builds allPorts
 * as letter-section rows followed by their ports and also fills the hot grid and the side-bar
 * index. Typing in the search box filters allPorts into searchResults, which are shown in a
 * separate overlay list. The side bar and the list's header row give fast jumps through the list.
 */
package com.rm.bus100.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.EndPortGridAdapter;
import com.rm.bus100.adapter.PortListAdapter;
import com.rm.bus100.adapter.StartCityAdapter;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.app.BusApi;
import com.rm.bus100.entity.EndPort;
import com.rm.bus100.entity.EndPortNew;
import com.rm.bus100.entity.response.EndCityNewResponseBean;
import com.rm.bus100.cache.CacheOwner;
import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.view.NoScorllGridView;
import com.rm.bus100.view.PinnedSectionListView;
import com.rm.bus100.view.letters.LetterChangeListener;
import com.rm.bus100.view.letters.SideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择目的城市
 */
public class EndCityActivity extends BaseActivity implements View.OnClickListener, LetterChangeListener {

    private PinnedSectionListView cityListView;
    private View headView;
    private SideBar sideBar;
    private ListView searchListView;
    private ImageView backButton;
    private ImageView clearButton;
    EditText searchEdit;
    /**
     * Set to true just before a side-bar jump moves the city list; the shown code never resets it
     * here.
     */
    protected boolean letterScrolling;

    PortListAdapter cityAdapter;
    StartCityAdapter searchAdapter;
    EndPortGridAdapter historyAdapter;

    private String cityId;
    private View historyContainer;
    private ViewGroup searchContainer;
    private NoScorllGridView historyGridView;
    private String fromKey;

    /**
     * Rows in display order: a section row with type 1 that carries only its letter in
     * pinyinPrefix, then that section's ports with type 0.
     */
    private List<EndPort> allPorts = new ArrayList<EndPort>();
    private List<EndPort> searchResults = new ArrayList<>();
    /**
     * Labels handed to the side bar: "热门" first when hot ports exist, then one prefix for each
     * non-empty section.
     */
    private List<String> indexLetters = new ArrayList<>();
    private List<EndPort> hotPorts = new ArrayList<>();

    /**
     * With key_from "VALUE_FROM_ROB" the whole EndPort goes back under KEY_ENDPORT; for any other
     * value, including a missing one, only portName is returned.
     */
    void finishWithPort(EndPort port) {
		Intent intent = new Intent(this, MainActivity.class);
		if ("VALUE_FROM_ROB".equals(fromKey)) {
			intent.putExtra("KEY_ENDPORT", port);
		} else {
			intent.putExtra("portName", port.portName);
		}
		setResult(RESULT_OK, intent);
		finish();
    }

    private void setSearchContainerVisible(boolean visible) {

	if (visible) {
	    searchContainer.setVisibility(View.VISIBLE);
	} else {
	    searchContainer.setVisibility(View.GONE);
	}
    }

    /**
     * An empty keyword hides the overlay and the clear button; any other keyword rebuilds
     * searchResults from allPorts. Example: "Be" becomes "be", so a port whose pinyin is "beijing"
     * matches, and a port whose name contains "be" also matches.
     */
    void filterPorts(String keyword) {

	searchResults.clear();
	if (StringUtils.isEmpty(keyword)) {
	    clearButton.setVisibility(View.GONE);
	    setSearchContainerVisible(false);

	} else {
	    clearButton.setVisibility(View.VISIBLE);
	    String matchStr = keyword.toLowerCase(Locale.getDefault());

	    for (EndPort port : allPorts) {
			// Section rows carry no port name, so they are never offered as search results.
			if (port.type == 1) continue;
			String portNameStr = port.portName;
			boolean fullMatch = false;
			// The checks run in order: pinyin prefix first, then full pinyin, then a substring of
			// the name; a later check runs only while the earlier ones have failed.
			if (!StringUtils.isEmpty(port.pinyinPrefix))
			    fullMatch = port.pinyinPrefix.toLowerCase(Locale.getDefault()).startsWith(matchStr);
			if (!fullMatch && !StringUtils.isEmpty(port.pinyin))
			    fullMatch = port.pinyin.toLowerCase(Locale.getDefault()).startsWith(matchStr);

			if (!fullMatch && portNameStr.indexOf(matchStr) != -1)
			    fullMatch = true;

			if (fullMatch) {
			    searchResults.add(port);
			}
	    }

	    setSearchContainerVisible(true);
	    searchAdapter.setPorts(searchResults);
	}
    }

    private void setHistoryHidden(boolean hidden) {
	if (hidden) {
	    historyContainer.setVisibility(View.GONE);
	} else {
	    historyContainer.setVisibility(View.VISIBLE);
	}
    }

    @Override
	public void scrollToLetter(String letter) {
        // Hides the keyboard before the jump so it does not stay over the list that is about to
        // scroll.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }

        // The "历史" label jumps straight to the top, where the header view sits.
        if (!letter.equals("历史")) {
            int position = -1;
            int size = allPorts.size();
            for (int i = 0; i < size; i++) {
                // Only the first character is compared, so the jump goes to the first row, usually
                // the section row, whose index string starts with the touched letter.
                if (allPorts.get(i).getIndexString().charAt(0) == letter.charAt(0)) {
                    position = i;
                    break;
                }
            }

            letterScrolling = true;
            int headViewCounts = cityListView.getHeaderViewsCount();
            // The list's positions count header rows, so the header count is added to the index in
            // allPorts. If no row matched, position stays -1 and the selection lands on the last
            // header row.
            cityListView.setSelection(position + headViewCounts);
        } else {
            cityListView.setSelection(0);
        }
    }

    @Override
    protected void readIntentExtras() {
		cityId = getIntent().getStringExtra("cityId");
		fromKey = getIntent().getStringExtra("key_from");
    }

    @Override
    protected void initViews() {
        // headView is inflated in onCreate before this runs, so its children can be looked up
        // here.
        historyGridView = (NoScorllGridView) headView.findViewById(R.id.gv_history);			// 热门城市
        historyContainer = headView.findViewById(R.id.ll_history_container);

        cityListView = (PinnedSectionListView) findViewById(R.id.lv_city);						// 总的城市列表
        searchListView = (ListView) findViewById(R.id.lv_search);						// 搜索结果列表
        searchContainer = (ViewGroup) findViewById(R.id.fl_search);

        // Called before setAdapter in setupViews; older Android versions reject addHeaderView once
        // an adapter is set.
        cityListView.addHeaderView(headView);

        clearButton = (ImageView) findViewById(R.id.iv_clear);
        backButton = (ImageView) findViewById(R.id.iv_back);
        searchEdit = (EditText) findViewById(R.id.et_content);

        sideBar = (SideBar) findViewById(R.id.sb_char);
        sideBar.setOnTouchingLetterChangedListener(this);
    }


    @Override
    protected void setupViews() {
		clearButton.setVisibility(View.GONE);
		cityAdapter = new PortListAdapter(this, allPorts);
		cityListView.setAdapter(cityAdapter);
		historyAdapter = new EndPortGridAdapter(this, hotPorts);
		historyGridView.setAdapter(historyAdapter);
		setSearchContainerVisible(false);
		// Bound to allPorts at first; filterPorts swaps in searchResults as soon as a keyword is
		// typed.
		searchAdapter = new StartCityAdapter(this, allPorts);
		searchListView.setAdapter(searchAdapter);
	
		// The cached response is reused only when cityId equals the last queried city. Otherwise
		// the other city's cached response is dropped, the new cityId is saved and the network is
		// queried.
		String lastCity = AppPrefs.getInstance().getLastQueryCity();
		if (!StringUtils.isEmpty(lastCity) && lastCity.equals(cityId)) {	// 保存着上一次选的出发城市，如果和上一次的一样，那么就去拿缓存的EndCityKey
			Object cachedRdata = CacheOwner.getInstance().get("EndCityKey");
			if (cachedRdata != null && cachedRdata instanceof EndCityNewResponseBean) {
				showProgressDialog(getString(R.string.data_loading));
				EventBus.getDefault().post((EndCityNewResponseBean) cachedRdata);		// 走缓存的数据，去Post 一遍拿到这个EndCityNewResponseBean 的数据.
				Logger.debug("请求缓存目的城市");
			} else {
				Logger.debug("请求网络目的城市-缓存失效");
				requestCityData();            // 缓存失效，请求网络
			}
		} else {
			// Any other city's cached response must not be reused, so it is removed before the new
			// city becomes the last queried city.
			CacheOwner.getInstance().remove("EndCityKey");
			AppPrefs.getInstance().setLastQueryCity(cityId);
			Logger.debug("请求网络目的城市-直接网络");
			requestCityData();
		}
    }

    @Override
    protected void bindListeners() {
        historyGridView.setOnItemClickListener(new EndCityHotItemClickListener(this));
        searchListView.setOnItemClickListener(new EndCityCityItemClickListener(this));
        cityListView.setOnScrollListener(new EndCityScrollListener(this));
        cityListView.setOnItemClickListener(new EndCityHeaderItemClickListener(this));
        searchEdit.addTextChangedListener(new EndCitySearchTextWatcher(this));

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    public void requestCityData() {
        showProgressDialog(getString(R.string.data_loading));
        BusApi.getInstance().getEndCities(this, cityId);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == clearButton) {
            // Resets the filter first so the overlay and clear button hide even if setting the
            // text triggers no further filtering.
            filterPorts("");
            searchEdit.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_city);
		// Inflated before initViews, which looks up the hot grid inside it and adds it as the list
		// header.
		headView = getLayoutInflater().inflate(R.layout.end_city_head, null);		// 选择目的地的第一个布局
        // Registration has to come before setupViews, because the cached path posts its response
        // on the main thread and that event would be lost with no subscriber.
        EventBus.getDefault().register(this);
        initViews();
        // Runs before setupViews, which needs cityId both for the cache check and for the request.
        readIntentExtras();
        setupViews();
        bindListeners();
        setPageName("出发城市");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EndCityNewResponseBean response) {
		// Responses for other screens share this event type, so only those tagged with this class
		// are handled.
		if (response != null && getClass() == response.currentClass) {				// 注意: setupViews 中使用缓存时也会 post 一次
			dismissProgressDialog();
			if (response.isSucess()) {
				// Stored again even when it came from the cache, so a later visit for the same
				// city can reuse it.
				CacheOwner.getInstance().put("EndCityKey", response);  // 加入目的城市缓存
				if (StringUtils.isEmpty(response.hotEndPortList)) {
					setHistoryHidden(true);
				} else {
					setHistoryHidden(false);
					// Inserted at index 0 so the hot label stays first, ahead of the section
					// letters added below.
					indexLetters.add(0, "热门");
					hotPorts.clear();
					hotPorts.addAll(response.hotEndPortList);
					historyAdapter.setEndPorts(hotPorts);
				}

				List<EndPortNew> portNews = response.endPortList;
				if (!StringUtils.isEmpty(response.endPortList)) {

					for (EndPortNew news : portNews) {
						if (!StringUtils.isEmpty(news.portList)) {
							indexLetters.add(news.prefix);

							// A synthetic section row; PortListAdapter can presumably pin it as a
							// header, and both filterPorts and the scroll jump key off its type
							// and prefix.
							EndPort idx = new EndPort();
							idx.type = 1;
							idx.pinyinPrefix = news.prefix;
							allPorts.add(idx);

							for (EndPort port : news.portList) {		// 城市名字如果空的话,也会将整个都加入.
								// Marks the row as a selectable port, so search does not skip it
								// as a section row.
								port.type = 0;
								allPorts.add(port);
							}
						}
					}

					sideBar.setIndexs(indexLetters);
					cityAdapter.setPorts(allPorts);
					searchAdapter.setPorts(searchResults);
				}
			} else {
				if (!StringUtils.isEmpty(response.error)) {
					ToastUtils.showToast(this, response.error);
				}
			}
		}
    }
}
