package com.rm.bus100.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.adapter.SearchTimeAdapter;
import com.rm.bus100.utils.AppConstants;
import com.rm.bus100.view.OnItemSelectListener;

/**
 * Date range picked in the order pager's spinner: the position (0 today … 4 all, R.array.search_time)
 * goes out as "date" of the change_search_date broadcast, which each MyOrderFragment page takes as
 * its new range and reloads.
 */
class SearchTimeSelectListener implements OnItemSelectListener {
	final OrderFragment fragment;
	final SearchTimeAdapter adapter;

	SearchTimeSelectListener(OrderFragment fragment, SearchTimeAdapter adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(AppConstants.CHANGE_SEARCH_DATE);
		intent.putExtra("date", position);
		fragment.getActivity().sendBroadcast(intent);
	}
}
