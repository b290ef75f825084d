/*
 * Builds the filter panel used when choosing a bus shift: a tickets-left switch, an expressway
 * switch, and three collapsible multi-select lists for departure time, origin station and company,
 * all editing one FilterInfo. The constructor inflates the layout and looks up the widgets.
 * setData must be called afterwards to fill the lists from the FilterInfo and wire every listener.
 * Each tap rewrites the matching FilterInfo field as a comma-joined string, and the two switches
 * also write through to the ConfigManager singleton. OK hands that same FilterInfo to the
 * listener, and clear blanks its fields.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.BusChooseAdapter;
import com.rm.bus100.app.ConfigManager;
import com.rm.bus100.entity.Company;
import com.rm.bus100.entity.FilterInfo;
import com.rm.bus100.entity.StationInfo;
import com.rm.bus100.entity.TextInfo;
import com.rm.bus100.utils.FOnClickListener;
import com.rm.bus100.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 购票时选择班次的筛选界面交互view
 */
public class BusChooseView {
	private Context mContext;

	private View rootView;

	/**
	 * Receives the edited filter when OK is pressed; it may be null, in which case OK does
	 * nothing.
	 */
	private FOnClickListener.OnShiftFilterReturnClickListerner mFilterReturnClickListerner;
	private TicketSwitchButton2 sb_youpiao;
	private ExpresswaySwitchButton2 sb_gaosu;
	private View rl_time_container;
	private ImageView iv_time;
	private ViewGroup ll_time;
	private NoScorllListView lv_time;
	private View rl_station_container;
	private ImageView iv_station;
	private ViewGroup ll_station;
	private NoScorllListView lv_station;
	private View rl_company_container;
	private ImageView iv_company;
	private ViewGroup ll_company;
	private NoScorllListView lv_company;
	private TextView tv_ok;
	private TextView tv_clear;

	/**
	 * Inflates bus_choose_condition without a parent and caches its child views; no data or
	 * listeners are set here, so the panel does nothing until setData runs.
	 */
	public BusChooseView(LayoutInflater inflater, Context c,
			FOnClickListener.OnShiftFilterReturnClickListerner mListerner) {
		rootView = inflater.inflate(R.layout.bus_choose_condition, null);
		this.mContext = c;
		mFilterReturnClickListerner = mListerner;
		sb_youpiao = (TicketSwitchButton2) rootView.findViewById(R.id.sb_youpiao);
		sb_gaosu = (ExpresswaySwitchButton2) rootView.findViewById(R.id.sb_gaosu);
		rl_time_container = rootView.findViewById(R.id.rl_time_container);
		iv_time = (ImageView) rootView.findViewById(R.id.iv_time);
		ll_time = (ViewGroup) rootView.findViewById(R.id.ll_time);
		lv_time = (NoScorllListView) rootView.findViewById(R.id.lv_time);
		rl_station_container = rootView.findViewById(R.id.rl_station_container);
		iv_station = (ImageView) rootView.findViewById(R.id.iv_station);
		ll_station = (ViewGroup) rootView.findViewById(R.id.ll_station);
		lv_station = (NoScorllListView) rootView.findViewById(R.id.lv_station);
		rl_company_container = rootView.findViewById(R.id.rl_company_container);
		iv_company = (ImageView) rootView.findViewById(R.id.iv_company);
		ll_company = (ViewGroup) rootView.findViewById(R.id.ll_company);
		lv_company = (NoScorllListView) rootView.findViewById(R.id.lv_company);
		tv_ok = (TextView) rootView.findViewById(R.id.tv_ok);
		tv_clear = (TextView) rootView.findViewById(R.id.tv_clear);

	}

	/**
	 * The filter being edited, set by setData and changed in place by every listener, so the
	 * caller's object reflects each tap at once, not only after OK.
	 */
	private FilterInfo mFilterInfo;

	/**
	 * Builds three TextInfo lists whose row 0 is the no-filter row, preselects rows found in the
	 * saved filter strings, then installs the adapters and listeners. The station and company
	 * loops fill stationIds and mCompanyNames in the same order as their rows, so once 不限 is
	 * inserted at index 0, list row i lines up with index i - 1.
	 */
	public void setData(final FilterInfo f, final List<StationInfo> mStationInfos,
			final List<Company> mCompanys) {
		mFilterInfo = f;
		// Time options come from a string array whose first entry serves as the no-filter row, so
		// no separate 不限 row is inserted for times.
		final List<TextInfo> mSendTimeInfos = getSendTimeList(mContext, mFilterInfo.getSendTime());
		final List<TextInfo> mCompanyNameList = new ArrayList<TextInfo>();

		final List<TextInfo> mStationNameList = new ArrayList<TextInfo>();

		final List<String> stationIds = new ArrayList<String>();
		final List<String> mCompanyNames = new ArrayList<>();
		// Starts selected and is cleared as soon as any station matches the saved ids, so it stays
		// selected only when none match.
		TextInfo mStationName = new TextInfo();
		mStationName.setName("不限");
		mStationName.setSelected(true);

		for (int i = 0; i < mStationInfos.size(); i++) {
			String mStationId = mStationInfos.get(i).getStationId();
			stationIds.add(mStationId);
			TextInfo mTextInfo = new TextInfo();
			mTextInfo.setName(mStationInfos.get(i).getStationName());
			// A station is preselected when its id is one of the saved comma-separated station ids.
			if (Arrays.asList(mFilterInfo.getStationIds().split(",")).contains(mStationId)) {
				mTextInfo.setSelected(true);
				mStationName.setSelected(false);
			} else {
				mTextInfo.setSelected(false);
			}
			mStationNameList.add(mTextInfo);
		}

		TextInfo mCompanyName = new TextInfo();
		mCompanyName.setName("不限");
		mCompanyName.setSelected(true);

		for (int i = 0; i < mCompanys.size(); i++) {
			mCompanyNames.add(mCompanys.get(i).companyName);
			TextInfo mTextInfo = new TextInfo();
			mTextInfo.setName(mCompanys.get(i).getConpanyNameStr());
			// Matching uses the raw companyName while the row shows getConpanyNameStr(), so the
			// saved filter holds raw names even where the displayed text differs.
			if (Arrays.asList(mFilterInfo.getCompanyName().split(",")).contains(mCompanys.get(i).companyName)) {
				mTextInfo.setSelected(true);
				mCompanyName.setSelected(false);
			} else {
				mTextInfo.setSelected(false);
			}
			mCompanyNameList.add(mTextInfo);
		}

		// A saved "1" maps to false in ConfigManager and anything else to true, the same pairing
		// the ticket switch listener below writes for each state.
		if (mFilterInfo.getShowRemainOnly().equals("1")) {
			ConfigManager.instance().setShowRemainOnly(false);
		} else {
			ConfigManager.instance().setShowRemainOnly(true);
		}

		// Same pairing for the expressway flag: "1" means false, anything else true.
		if (mFilterInfo.getIsExpressway().equals("1")) {
			ConfigManager.instance().setExpressway(false);
		} else {
			ConfigManager.instance().setExpressway(true);
		}

		// All three lists start expanded, so every arrow starts pointing up; the container click
		// handlers below flip arrow and visibility together.
		iv_time.setBackgroundResource(R.drawable.arrow_up);
		iv_company.setBackgroundResource(R.drawable.arrow_up);
		iv_station.setBackgroundResource(R.drawable.arrow_up);

		final BusChooseAdapter mSendTimeAdapter = new BusChooseAdapter(mSendTimeInfos, mContext);

		lv_time.setAdapter(mSendTimeAdapter);
		// 首项为“不限”
		mStationNameList.add(0, mStationName);
		final BusChooseAdapter mStationNameAdapter = new BusChooseAdapter(mStationNameList, mContext);
		lv_station.setAdapter(mStationNameAdapter);
		mCompanyNameList.add(0, mCompanyName);
		final BusChooseAdapter mCompanyNameAdapter = new BusChooseAdapter(mCompanyNameList, mContext);

		lv_company.setAdapter(mCompanyNameAdapter);

		// Collapsing or expanding changes only visibility and the arrow; selections and the filter
		// are untouched.
		rl_time_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lv_time.getVisibility() == View.VISIBLE) {
					lv_time.setVisibility(View.GONE);
					iv_time.setBackgroundResource(R.drawable.arrow_down);
				} else {
					lv_time.setVisibility(View.VISIBLE);
					iv_time.setBackgroundResource(R.drawable.arrow_up);
				}

			}
		});

		rl_station_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lv_station.getVisibility() == View.VISIBLE) {
					lv_station.setVisibility(View.GONE);
					iv_station.setBackgroundResource(R.drawable.arrow_down);
				} else {
					lv_station.setVisibility(View.VISIBLE);
					iv_station.setBackgroundResource(R.drawable.arrow_up);
				}

			}
		});

		rl_company_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lv_company.getVisibility() == View.VISIBLE) {
					lv_company.setVisibility(View.GONE);
					iv_company.setBackgroundResource(R.drawable.arrow_down);
				} else {
					lv_company.setVisibility(View.VISIBLE);
					iv_company.setBackgroundResource(R.drawable.arrow_up);
				}

			}
		});

		// Returns the same FilterInfo instance the panel has been editing, not a copy.
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mFilterReturnClickListerner != null) {
					mFilterReturnClickListerner.returnBusShift(mFilterInfo);
				}
			}
		});
		// 清空按钮
		tv_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches are reset through their own reset methods, while list rows are reset
				// directly on the backing TextInfo objects and the adapters are then notified so
				// the rows redraw.
				sb_gaosu.reset();
				sb_youpiao.reset();
				mFilterInfo.setCompanyName("");
				mFilterInfo.setIsExpressway("");
				mFilterInfo.setSendTime("");
				mFilterInfo.setShowRemainOnly("");
				mFilterInfo.setStationIds("");
				// Needs at least one time option, since row 0 is read without a size check.
				mSendTimeInfos.get(0).setSelected(true);
				mFilterInfo.setSendTime("");
				for (int i = 1; i < mSendTimeInfos.size(); i++) {
					mSendTimeInfos.get(i).setSelected(false);
				}
				mSendTimeAdapter.notifyDataSetChanged();

				mStationNameList.get(0).setSelected(true);
				mFilterInfo.setStationIds("");
				for (int i = 1; i < mStationNameList.size(); i++) {
					mStationNameList.get(i).setSelected(false);
				}
				mStationNameAdapter.notifyDataSetChanged();

				mCompanyNameList.get(0).setSelected(true);
				mFilterInfo.setCompanyName("");
				for (int i = 1; i < mCompanyNameList.size(); i++) {
					mCompanyNameList.get(i).setSelected(false);
				}
				mCompanyNameAdapter.notifyDataSetChanged();

			}
		});

		// 出发时间筛选
		lv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
				StringBuffer sb = new StringBuffer();
				// Tapping row 0 toggles it: selecting it clears every other row, while deselecting
				// it leaves the others alone. Tapping any other row toggles that row and always
				// deselects row 0.
				if (p == 0) {
					if (mSendTimeInfos.get(0).isSelected()) {
						mSendTimeInfos.get(0).setSelected(false);
					} else {
						mSendTimeInfos.get(0).setSelected(true);
						mFilterInfo.setSendTime("");

						if (mSendTimeInfos.size() > 1) {
							for (int i = 1; i < mSendTimeInfos.size(); i++) {

								mSendTimeInfos.get(i).setSelected(false);
							}
						}
					}
				} else {
					mSendTimeInfos.get(0).setSelected(false);
					if (mSendTimeInfos.get(p).isSelected()) {
						mSendTimeInfos.get(p).setSelected(false);
					} else {
						mSendTimeInfos.get(p).setSelected(true);
					}
				}

				// The string is rebuilt from scratch on every tap from the selected rows after row
				// 0, using each row's display name; for example, with rows 2 and 3 selected it
				// becomes "name2,name3". With only row 0 selected, or with nothing selected, it is
				// empty, so both read as no filter.
				for (int i = 0; i < mSendTimeInfos.size(); i++) {
					if (mSendTimeInfos.get(i).isSelected() && i != 0) {
						// A separator goes between selected entries, never after the last one.
						if (sb.length() > 0) {
							sb.append(",");
						}
						sb.append(mSendTimeInfos.get(i).getName());
					}
				}
				mFilterInfo.setSendTime(sb.toString());
				mSendTimeAdapter.notifyDataSetChanged();
			}
		});

		// 始发站筛选
		lv_station.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
				// Same toggle rule as the time list: selecting row 0 clears the rest, selecting
				// any other row clears row 0.
				if (p == 0) {
					if (mStationNameList.get(0).isSelected()) {
						mStationNameList.get(0).setSelected(false);
					} else {
						mStationNameList.get(0).setSelected(true);
						if (mStationNameList.size() > 1) {
							for (int i = 1; i < mStationNameList.size(); i++) {

								mStationNameList.get(i).setSelected(false);
							}
						}
					}
				} else {
					mStationNameList.get(0).setSelected(false);
					if (mStationNameList.get(p).isSelected()) {
						mStationNameList.get(p).setSelected(false);
					} else {
						mStationNameList.get(p).setSelected(true);
					}
				}

				// Unlike the time list, the joined values are station ids, not the displayed
				// names.
				StringBuffer sb = new StringBuffer();

				for (int i = 0; i < mStationNameList.size(); i++) {
					if (mStationNameList.get(i).isSelected() && i != 0) {
						// Row 0 of the list is the inserted "不限" entry, which has no id, so list
						// row i maps to stationIds.get(i - 1). For example, with three stations,
						// tapping row 2 appends stationIds.get(1).
						// A separator goes between selected rows, never after the last one.
						if (sb.length() > 0) {
							sb.append(",");
						}
						sb.append(stationIds.get(i - 1));
					}
				}

				mFilterInfo.setStationIds(sb.toString());
				mStationNameAdapter.notifyDataSetChanged();
			}
		});

		// 公司名称
		lv_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
				// Same toggle rule as the station and time lists.
				if (p == 0) {
					if (mCompanyNameList.get(0).isSelected()) {
						mCompanyNameList.get(0).setSelected(false);
					} else {
						mCompanyNameList.get(0).setSelected(true);
						if (mCompanyNameList.size() > 1) {
							for (int i = 1; i < mCompanyNameList.size(); i++) {

								mCompanyNameList.get(i).setSelected(false);
							}
						}
					}
				} else {
					mCompanyNameList.get(0).setSelected(false);
					if (mCompanyNameList.get(p).isSelected()) {
						mCompanyNameList.get(p).setSelected(false);
					} else {
						mCompanyNameList.get(p).setSelected(true);
					}
				}

				// Joins raw names from mCompanyNames using the same i - 1 offset as stations, not
				// the displayed getConpanyNameStr() text, so setData can match them again on the
				// next open.
				StringBuffer sb = new StringBuffer();

				for (int i = 0; i < mCompanyNameList.size(); i++) {
					if (mCompanyNameList.get(i).isSelected() && i != 0) {
						if (sb.length() > 0) {
							sb.append(",");
						}
						sb.append(mCompanyNames.get(i - 1));
					}
				}

				mFilterInfo.setCompanyName(sb.toString());
				mCompanyNameAdapter.notifyDataSetChanged();
			}
		});

		// 高速
		sb_gaosu.setOnChangeListener(new ExpresswaySwitchChangeListener() {

			@Override
			public void onSwitchChanged(ExpresswaySwitchButton2 sb, boolean state) {
				// Switch on clears isExpressway to empty and sets ConfigManager true; off stores
				// "1" and false, the pairing setData reads back.
				if (state) {
					mFilterInfo.setIsExpressway("");
					ConfigManager.instance().setExpressway(true);
				} else {
					mFilterInfo.setIsExpressway("1");
					ConfigManager.instance().setExpressway(false);
				}
			}
		});

		// 有票
		sb_youpiao.setOnChangeListener(new OnTicketSwitch2CheckedListener() {

			@Override
			public void onCheckedChanged(TicketSwitchButton2 sb, boolean state) {
				// Switch on clears showRemainOnly to empty with ConfigManager true; off stores "1"
				// with false, matching how setData interprets the saved value.
				if (state) {
					mFilterInfo.setShowRemainOnly("");
					ConfigManager.instance().setShowRemainOnly(true);

				} else {
					mFilterInfo.setShowRemainOnly("1");
					ConfigManager.instance().setShowRemainOnly(false);
				}
			}
		});

	}

	/**
	 * Returns the inflated panel for the caller to attach; it was inflated without a parent.
	 */
	public View getRootView() {
		return rootView;
	}

	/**
	 * 根据已选出发时间构建出发时间选项列表
	 */
	public static List<TextInfo> getSendTimeList(Context mContext, String time) {

		// Entry 0 is selected when time is empty; otherwise any entry, including entry 0, is
		// selected when its text occurs anywhere inside time, because contains does a substring
		// check on the whole string instead of splitting on commas.
		String[] arr = mContext.getResources().getStringArray(R.array.sendTime);
		List<TextInfo> mSendTimeList = new ArrayList<TextInfo>();

		for (int i = 0; i < arr.length; i++) {
			TextInfo mSendTimeInfo = new TextInfo();

			if (i == 0 && StringUtils.isEmpty(time)) {
				mSendTimeInfo.setSelected(true);
			} else if (time.contains(arr[i])) {
				mSendTimeInfo.setSelected(true);
			} else {
				mSendTimeInfo.setSelected(false);
			}
			mSendTimeInfo.setName(arr[i]);
			mSendTimeList.add(mSendTimeInfo);
		}

		return mSendTimeList;
	}

}
