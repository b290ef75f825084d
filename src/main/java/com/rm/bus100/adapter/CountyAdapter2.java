/*
 * Feeds a pinned-section list of CountyInfo rows, where each row is either a section header (type
 * 1) or a county entry (any other type). getItemViewType returns the row's type field,
 * isItemViewTypePinned pins type 1, and getView shows either the pinyin prefix with the county
 * content hidden or the county name with the header hidden. setCounties swaps the list and
 * triggers a redraw.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.CountyInfo;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.view.PinnedSectionAdapter;

import java.util.List;

public class CountyAdapter2 extends BaseAdapter implements PinnedSectionAdapter {

	private Context context;
	private List<CountyInfo> counties = null;

	public CountyAdapter2(Context context, List<CountyInfo> cities) {
		super();
		this.context = context;
		this.counties = cities;
	}

	public CountyInfo getCounty(int position) {
		// A null list gives null, but an index outside a non-null list still throws from List.get.
		return counties == null ? null : counties.get(position);
	}

	public List<CountyInfo> getCounties() {
		return counties;
	}

	public void setCounties(List<CountyInfo> counties) {
		this.counties = counties;
		// Refresh UI
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reports zero rows when StringUtils.isEmpty says the list is empty, so a null list shows
		// no rows.
		return StringUtils.isEmpty(counties) ? 0 : counties.size();
	}

	@Override
	public Object getItem(int position) {
		return getCounty(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// With two view types, each row's type field must be 0 or 1, because ListView expects
		// getItemViewType to return a value below this count.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		return getCounty(position).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountyInfo cc = counties.get(position);
		CountyViewHolder2 holder;
		if (convertView == null) {
			holder = new CountyViewHolder2();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sort_listview, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.contentLayout = (ViewGroup) convertView.findViewById(R.id.rl_content);
			holder.sectionText=(TextView) convertView.findViewById(R.id.catalog);
			holder.pinyinText = (TextView) convertView.findViewById(R.id.tv_py);
			// The pinyin view is hidden once, at inflation, and this adapter never shows it again.
			holder.pinyinText.setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (CountyViewHolder2) convertView.getTag();
		}

		// show pinyin section or county name
		if (getCounty(position).type == 1) {
			// Both branches set both visibilities, because a recycled view may have been either
			// kind of row.
			holder.sectionText.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.GONE);
			holder.sectionText.setText(cc.getPinyinPrefix());
		} else {
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.sectionText.setVisibility(View.GONE);
			holder.titleText.setText(cc.getCountyName());
		}
		return convertView;
	}

}
