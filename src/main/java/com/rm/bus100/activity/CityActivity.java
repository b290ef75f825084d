/*
 * Shows a searchable, letter-indexed list of start cities for the user to pick. The data comes
 * from one of two places: the local CityInfoDB table, or BusApi.getStartCities. The server's
 * StartCityResponseBean reaches onEventMainThread through EventBus, is flattened to counties and
 * is posted to the handler, after which updateList rebuilds cityList with sort letters, sorts it
 * and refreshes the adapter. Search text narrows the shown list through filterCities, while
 * cityList keeps the full set. onCreate must run initViews before initData, because initData and
 * updateList use the views, parser and comparator set there.
 */
package com.rm.bus100.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.BusApi;
import com.rm.bus100.db.CityInfoDB;
import com.rm.bus100.entity.CityInfo;
import com.rm.bus100.entity.CountyInfo;
import com.rm.bus100.entity.ProvinceInfo;
import com.rm.bus100.entity.response.StartCityResponseBean;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.view.letters.CharacterParser;
import com.rm.bus100.view.letters.CityAdapter;
import com.rm.bus100.view.letters.CityPinyinComparator;
import com.rm.bus100.view.letters.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

public class CityActivity extends BaseActivity implements View.OnClickListener {

    private SideBar sideBar;
    private TextView dialogText;
    private CityPinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    private EditText searchEditText;
    private ImageView backButton;
    private ImageView clearButton;

    ListView cityListView;

    /**
     * Full sorted list that cityAdapter was built on; updateList refills this same object in
     * place, so the adapter keeps seeing it.
     */
    private List<CityInfo> cityList = new ArrayList<CityInfo>();

    /**
     * Read from the launching intent; when it is set, the start cities are always fetched from the
     * server instead of the local database.
     */
    String brandId;
    CityAdapter cityAdapter;


    private Handler handler = new CityMessageHandler(this);


    /**
     * Static entry point that lets code outside this class call the private updateList.
     */
    static void access$3900(CityActivity activity, List<CityInfo> list) {
        activity.updateList(list);
    }

    /**
     * Replaces the contents of cityList with sort-lettered copies of list, sorts them with the
     * pinyin comparator and tells the adapter to redraw.
     */
    private void updateList(List<CityInfo> list) {
        cityList.clear();
        cityList.addAll(buildSortedList(list));
        Collections.sort(cityList, pinyinComparator);
        cityAdapter.notifyDataSetChanged();

        // Queues message code 3 for two seconds later on every refresh, including refreshes from
        // the database and empty results.
        handler.sendEmptyMessageDelayed(3, 2000);

        // An empty result closes the progress dialog and shows a no-data toast; a non-empty one
        // leaves the dialog as it is here.
        if (list.isEmpty()) {
            dismissProgressDialog();
            ToastUtils.showToast(this, "未获取到对应数据");
        }
    }

    /**
     * Copies name, pinyin, id and prefix into new CityInfo objects and adds a sort letter. The
     * letter is the first character of the parser's pinyin for the name, upper-cased, if it is A
     * to Z, and "#" otherwise. For example pinyin "beijing" gives "B", and a leading digit gives
     * "#". The conversion must return a non-empty string, because substring(0, 1) throws
     * otherwise.
     */
    private List<CityInfo> buildSortedList(List<CityInfo> data) {
        List<CityInfo> sortedList = new ArrayList<CityInfo>();
        for (int i = 0; i < data.size(); i++) {
            CityInfo cityInfo = new CityInfo();
            cityInfo.setCityName(data.get(i).getCityName());
            cityInfo.setPinyin(data.get(i).getPinyin());
            cityInfo.setCityId(data.get(i).getCityId());
            cityInfo.setPinyinPrefix(data.get(i).getPinyinPrefix());

            // 汉字转换成拼音
            String pinyin = characterParser.toPinyin(data.get(i).getCityName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                cityInfo.setSortLetters(sortString.toUpperCase());
            } else {
                cityInfo.setSortLetters("#");
            }

            sortedList.add(cityInfo);
        }
        return sortedList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    final void filterCities(String filterStr) {
        List<CityInfo> filteredCityList = new ArrayList<CityInfo>();

        // An empty query shows the whole cityList and hides the clear button; that same list
        // object is then sorted and passed to updateData.
        if (TextUtils.isEmpty(filterStr)) {
            filteredCityList = cityList;
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            filteredCityList.clear();
            // Only the query, prefix and full pinyin are lower-cased; the city name is compared as
            // stored. So "BJ" matches a prefix "bj", and Chinese text matches by name.
            filterStr = filterStr.toLowerCase();
            for (CityInfo cityInfo : cityList) {
                String cityName = cityInfo.getCityName();
                String pinyinPrefix = cityInfo.getPinyinPrefix().toLowerCase();
                String pinyin = cityInfo.getPinyin().toLowerCase();

                if (cityName.indexOf(filterStr) != -1 || pinyinPrefix.contains(filterStr) || pinyin.contains(filterStr)) {
                    filteredCityList.add(cityInfo);
                }
            }
        }

        if (filteredCityList != null) {
            // 根据a-z进行排序
            Collections.sort(filteredCityList, pinyinComparator);
            cityAdapter.updateData(filteredCityList);
        }
    }


    public void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new CityPinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        cityListView = (ListView) findViewById(R.id.country_lvcountry);

        searchEditText = (EditText) findViewById(R.id.et_content);
        backButton = (ImageView) findViewById(R.id.iv_back);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
    }

    /**
     * The start city reply (search/searchStartCityList): the counties buses leave from are the
     * list's cities, since a county's id and name are the start city of every later call.
     */
    public void onEventMainThread(StartCityResponseBean event) {
        // Replies posted for other screens carry a different currentClass and are ignored.
        if (event == null || getClass() != event.currentClass) {
            return;
        }
        List<CityInfo> cities = new ArrayList<CityInfo>();
        if (event.provinceList != null) {
            for (ProvinceInfo province : event.provinceList) {
                // Every county of every city of every province becomes one entry, with the
                // county's id and name stored as the city id and name.
                for (CityInfo city : province.getCityList()) {
                    for (CountyInfo county : city.getCountyList()) {
                        CityInfo cityInfo = new CityInfo();
                        cityInfo.setCityId(county.getCountyId());
                        cityInfo.setCityName(county.getCountyName());
                        cityInfo.setPinyin(county.getPinyin());
                        cityInfo.setPinyinPrefix(county.getPinyinPrefix());
                        cities.add(cityInfo);
                    }
                }
            }
        }
        // Status "1" marks success and event.error is the failure message; a null provinceList
        // still goes through with an empty list.
        onRequestResult("get_citylist_request", event.isSucess() ? "1" : "0", event.error, cities);
    }

    /**
     * Success posts message code 1 with the city list. Failure closes the progress dialog and
     * posts code 2 with the error message. Other tags are ignored.
     */
    public void onRequestResult(String tag, String status, String message, Object object) {
        if ("get_citylist_request".equals(tag)) {
            if ("1".equals(status)) {
                handler.sendMessage(handler.obtainMessage(1, object));
            } else {
                dismissProgressDialog();

                handler.sendMessage(handler.obtainMessage(2, message));
            }
        }
    }

    protected void initData() {
        clearButton.setVisibility(View.GONE);

        brandId = getIntent().getStringExtra("brandId");

        // The adapter must exist before updateList can run below, since updateList notifies it.
        cityAdapter = new CityAdapter(this, cityList);
        cityListView.setAdapter(cityAdapter);

        CityInfoDB cityDao = new CityInfoDB(this);
        List<CityInfo> cityInfos = cityDao.getCityInfoList();
        // With no brandId, cached cities from CityInfoDB are shown if there are any. Otherwise,
        // and always when brandId is set, the list is requested from the server behind a progress
        // dialog.
        if (StringUtils.isEmpty(brandId)) {
            if (cityInfos.isEmpty()) {
                showProgressDialog("数据加载中...");
                // brandId为空，数据库数据为空
                BusApi.getInstance().getStartCities(CityActivity.this, brandId);
            } else {
                // 加载数据库数据
                updateList(cityInfos);
            }
        } else {
            // brandId不空
            showProgressDialog("数据加载中...");

            BusApi.getInstance().getStartCities(CityActivity.this, brandId);
        }
    }

    protected void initExtra() {

    }

    protected void initListeners() {
        sideBar.setOnTouchingLetterChangedListener(new CityLetterListener(this));
        cityListView.setOnItemClickListener(new CityItemClickListener(this));
        searchEditText.addTextChangedListener(new CitySearchWatcher(this));

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == clearButton) {
            // Restores the full list and hides the clear button before emptying the search field.
            filterCities("");
            searchEditText.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_city);
        // Registering before initData sends the request means the activity is already subscribed
        // when the reply event is posted.
        EventBus.getDefault().register(this);

        initViews();
        initData();
        initExtra();
        initListeners();

        setPageName("选择城市页面");
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering replies to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
