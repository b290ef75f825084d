/*
 * Shows a searchable, letter-indexed list of destination ports for the city whose id arrives in
 * the intent. initData always requests the ports through BusApi.getEndCities. The
 * EndCityNewResponseBean reply comes in through EventBus, is flattened to one CityInfo per port
 * and is posted to the handler, and updateList then rebuilds portList with sort letters and
 * refreshes the adapter. filterPorts narrows the shown list by name or pinyin while portList keeps
 * the full set.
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
import com.rm.bus100.entity.CityInfo;
import com.rm.bus100.entity.EndPort;
import com.rm.bus100.entity.EndPortNew;
import com.rm.bus100.entity.response.EndCityNewResponseBean;
import com.rm.bus100.view.letters.CharacterParser;
import com.rm.bus100.view.letters.CityPinyinComparator;
import com.rm.bus100.view.letters.PortAdapter;
import com.rm.bus100.view.letters.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PortActivity extends BaseActivity implements View.OnClickListener {

	private SideBar sideBar;
	private TextView dialogText;
	private CityPinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	private EditText searchEditText;
	private ImageView backButton;
	private ImageView clearButton;

	ListView portListView;

	/**
	 * Full sorted list the adapter was built on; updateList refills it in place so the adapter
	 * keeps the same object.
	 */
	private List<CityInfo> portList = new ArrayList<CityInfo>();

	/**
	 * Start city id from the intent, passed to getEndCities as the request parameter.
	 */
	private String cityId;
	PortAdapter portAdapter;


	private Handler handler = new PortMessageHandler(this);

	/**
	 * Static entry point that lets code outside this class call the private updateList.
	 */
	static void access$3900(PortActivity activity, List<CityInfo> list) {
		activity.updateList(list);
	}

	/**
	 * Unlike the city screen, no delayed message or empty-result toast follows the refresh.
	 */
	private void updateList(List<CityInfo> list) {
		portList.clear();
		portList.addAll(buildSortedList(list));
		Collections.sort(portList, pinyinComparator);
		
		portAdapter.notifyDataSetChanged();
	}

	/**
	 * Uses the same sort-letter rule as the city screen, but driven by the port name: the first
	 * pinyin character, upper-cased, if it is A to Z, and "#" otherwise. The port name must
	 * convert to non-empty pinyin or substring throws.
	 */
	private List<CityInfo> buildSortedList(List<CityInfo> list) {
		List<CityInfo> sortedList = new ArrayList<CityInfo>();

		for (int i = 0; i < list.size(); i++) {
			CityInfo cityInfo = new CityInfo();
			cityInfo.setPinyin(list.get(i).getPinyin());
			cityInfo.setCityId(list.get(i).getCityId());
			cityInfo.setPortName(list.get(i).getPortName());
			cityInfo.setPinyinPrefix(list.get(i).getPinyinPrefix());
			// 汉字转换成拼音
			String pinyin = characterParser.toPinyin(list.get(i).getPortName());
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
	final void filterPorts(String filterStr) {
		List<CityInfo> filteredPortList = new ArrayList<CityInfo>();

		// An empty query shows the whole portList and hides the clear button.
		if (TextUtils.isEmpty(filterStr)) {
			filteredPortList = portList;
			clearButton.setVisibility(View.GONE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
			filteredPortList.clear();
			// Matching here uses the query, name, prefix and pinyin as stored, so a query "BJ"
			// does not match a prefix stored as "bj".
			for (CityInfo cityInfo : portList) {
				String name = cityInfo.getPortName();
				String pinyinPrefix = cityInfo.getPinyinPrefix();
				String pinyin = cityInfo.getPinyin();

				if (name.indexOf(filterStr) != -1 || pinyinPrefix.contains(filterStr) || pinyin.contains(filterStr)) {
					filteredPortList.add(cityInfo);
				}
			}
		}

		if (filteredPortList != null) {
			// 根据a-z进行排序
			Collections.sort(filteredPortList, pinyinComparator);
			portAdapter.updateData(filteredPortList);
		}
	}


	public void initViews() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new CityPinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		portListView = (ListView) findViewById(R.id.country_lvcountry);

		searchEditText = (EditText) findViewById(R.id.et_content);
		backButton = (ImageView) findViewById(R.id.iv_back);
		clearButton = (ImageView) findViewById(R.id.iv_clear);
	}

	/**
	 * The destination reply (search/searchEndPortList): every port of the letter groups.
	 */
	public void onEventMainThread(EndCityNewResponseBean event) {
		// Replies posted for other screens carry a different currentClass and are ignored.
		if (event == null || getClass() != event.currentClass) {
			return;
		}
		List<CityInfo> ports = new ArrayList<CityInfo>();
		if (event.endPortList != null) {
			// The reply groups ports by letter; the groups are flattened into one list, with each
			// port's id stored as cityId.
			for (EndPortNew group : event.endPortList) {
				for (EndPort port : group.portList) {
					CityInfo cityInfo = new CityInfo();
					cityInfo.setCityId(port.id);
					cityInfo.setPortName(port.portName);
					cityInfo.setPinyin(port.pinyin);
					cityInfo.setPinyinPrefix(port.pinyinPrefix);
					ports.add(cityInfo);
				}
			}
		}
		// A null endPortList still goes through as a success with an empty list when isSucess
		// holds.
		onRequestResult("get_citylist_request", event.isSucess() ? "1" : "0", event.error, ports);
	}

	public void onRequestResult(String tag, String status, String message, Object object) {
		// The progress dialog closes before any result is dispatched, whether it succeeded or not.
		dismissProgressDialog();
		
		if ("get_citylist_request".equals(tag)) {
			if ("1".equals(status)) {
				// Success posts message code 1 with the port list; failure posts code 2 with the
				// error message.
				handler.sendMessage(handler.obtainMessage(1, object));
			} else {
				handler.sendMessage(handler.obtainMessage(2, message));
			}
		}
	}

	protected void initExtra() {

	}

	protected void initData() {
		clearButton.setVisibility(View.GONE);
		
		cityId = getIntent().getStringExtra("cityId");

		// The adapter is built on portList before the request goes out, so updateList can notify
		// it when the reply arrives.
		portAdapter = new PortAdapter(this, portList);
		portListView.setAdapter(portAdapter);

		showProgressDialog("数据加载中....");
		
		// The request bean carries the timestamp and device fields (stamp, imei, upgrade) itself.
		BusApi.getInstance().getEndCities(PortActivity.this, cityId);
	}

	protected void initListeners() {
		sideBar.setOnTouchingLetterChangedListener(new PortLetterListener(this));
		portListView.setOnItemClickListener(new PortItemClickListener(this));
		searchEditText.addTextChangedListener(new PortSearchWatcher(this));

		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		} else if (view == clearButton) {
			// Restores the full list and hides the clear button before emptying the search field.
			filterPorts("");
			searchEditText.setText("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the city screen's layout, so the view ids found in initViews are the same as in
		// CityActivity.
		setContentView(R.layout.activity_city);
		// Registering before initData sends the request means the activity is already subscribed
		// when the reply event is posted.
		EventBus.getDefault().register(this);

		// initData needs the views from initViews, and initListeners needs both the views and the
		// adapter, so this order is required.
		initViews();
		initExtra();
		initData();
		initListeners();

		setPageName("选择目的地");
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops EventBus from delivering replies to a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
