/*
 * Builds the "my orders" screen: a ViewPager with one MyOrderFragment per tab, a sliding tab strip
 * bound to it, and a spinner of search time ranges. onCreateView builds this only once and keeps
 * rootView, so the tabs and titles are not added twice. Each child fragment gets a tab index, a
 * member id from AppPrefs and a reference to the public viewPager. The fragment listens on
 * EventBus from onViewCreated to onDestroyView. OrderUngoEvent tells it whether to hide the
 * spinner.
 */
package com.rm.bus100.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.FragmentAdapter;
import com.rm.bus100.adapter.SearchTimeAdapter;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.eventbus.OrderUngoEvent;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.view.CustomSinnper;
import com.rm.bus100.view.SlidingTabLayout;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 我的订单fragment
 */
public class OrderFragment extends Fragment implements View.OnClickListener {
	private SlidingTabLayout tabLayout;
	public ViewPager viewPager;
	private View rootView;
	private TextView titleView;
	private CustomSinnper sinnper;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> titles = new ArrayList<String>();
	public List<OrderInfoResponseBean> orders = new ArrayList<OrderInfoResponseBean>();

	public static OrderFragment newInstance() {
		OrderFragment fragment = new OrderFragment();
		return fragment;
	}

	private void initListeners() {
	}

	/**
	 * The back button is made INVISIBLE rather than GONE, so the header keeps its layout.
	 */
	private void initViews() {
		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.st_tab);
		titleView = (TextView) rootView.findViewById(R.id.tv_head_title);
		rootView.findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
		sinnper = (CustomSinnper) rootView.findViewById(R.id.custom_sinnper);
		titleView.setText(getString(R.string.my_order));
	}

	/**
	 * This must run after initViews, because it uses sinnper, viewPager and tabLayout, which
	 * initViews sets.
	 */
	private void setupViewPager() {
		final SearchTimeAdapter adapter = new SearchTimeAdapter(
				getActivity(),
				getResources().getStringArray(R.array.search_time));
		sinnper.setAdapter(adapter);
		sinnper.setOnItemSeletedListener(new SearchTimeSelectListener(this,
				adapter));
		// Every child tab receives the same member id, read from AppPrefs when the pager is built.
		String id = "";
		if (StringUtils.isEmpty("")) {
			id = AppPrefs.getInstance().getMId();
		}
		titles.add(getString(R.string.tab_ungo));
		titles.add(getString(R.string.tab_unpay));
		titles.add(getString(R.string.all));
		// The loop index is the tab position passed to MyOrderFragment. For example, 0 is the
		// unused-orders tab, 1 is unpaid and 2 is all, so the order of the titles above decides
		// each child's index.
		for (int i = 0; i < titles.size(); i++) {
			MyOrderFragment f = MyOrderFragment.newInstance(i, id);
			f.setViewPager(viewPager);
			fragments.add(f);
		}
		viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(),
				fragments, titles));
		// With three pages, a limit of 3 keeps every page alive, so switching tabs does not
		// recreate the child fragments.
		viewPager.setOffscreenPageLimit(titles.size());
		// The tab strip is bound only after the pager has its adapter and titles.
		tabLayout.setViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setupViewPager appends to titles and fragments, so running it only when rootView is
		// first created keeps three entries each.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_viewpager, null);
			initViews();
			setupViewPager();
			initListeners();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// This matches the register in onViewCreated, so each new view registers once and
		// unregisters once.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * The date range does not apply to the 未出行 tab (MyOrderFragment posts true while it shows), so
	 * the spinner is hidden there. INVISIBLE keeps the spinner's space, so the layout does not shift when it is hidden.
	 */
	public void onEventMainThread(OrderUngoEvent visibilityEvent) {
		if (visibilityEvent.flag) {
			sinnper.setVisibility(View.INVISIBLE);
		} else {
			sinnper.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// This is paired with onPageStart in onResume, under the same page name.
		TCAgent.onPageEnd(getActivity(), getString(R.string.page_tab_order));
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), getString(R.string.page_tab_order));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		EventBus.getDefault().register(this);
	}
}
