/*
 * Adapts a list of EndPort entries that mixes section headers with ports for a pinned-section
 * list. Entries of type 1 are headers that show their pinyinPrefix and are reported as pinned; all
 * others show their portName. getItemViewType, isItemViewTypePinned and getView all branch on the
 * same type field. Because getViewTypeCount is 2, every type must be 0 or 1.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.EndPort;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.view.PinnedSectionAdapter;

import java.util.List;

public class PortListAdapter extends BaseAdapter implements PinnedSectionAdapter {

	private Context context;
	private List<EndPort> ports = null;

	public PortListAdapter(Context context, List<EndPort> ports) {
		this.context = context;
		this.ports = ports;
	}
	
	public EndPort getPort(int index){
		// Returns null when no list is set; an out-of-range index still throws from List.get.
		return ports == null ? null : ports.get(index);
	}
	
	public List<EndPort> getPorts() {
		return ports;
	}

	/**
	 * Replaces the list and redraws immediately.
	 */
	public void setPorts(List<EndPort> ports) {
		this.ports = ports;
		this.notifyDataSetChanged();
	}
	
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	@Override
	public int getCount() {
		return StringUtils.isEmpty(ports) ? 0 : ports.size();
	}

	@Override
	public Object getItem(int position) {
		return getPort(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getPort(position).type;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EndPort end = ports.get(position);
		PortViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new PortViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sort_listview, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
			viewHolder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.pinyinView = (TextView) convertView.findViewById(R.id.tv_py);
			viewHolder.contentView = (ViewGroup) convertView.findViewById(R.id.rl_content);
			// The pinyin view is hidden once, when the row is created, and this adapter never
			// shows it again.
			viewHolder.pinyinView.setVisibility(View.INVISIBLE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PortViewHolder) convertView.getTag();
		}
		
		// Headers hide the content block and show only the catalog text, and ports do the reverse.
		// Setting both views each time resets recycled rows of either kind.
		if (getPort(position).type == 1) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.contentView.setVisibility(View.GONE);
			viewHolder.catalogView.setText(end.pinyinPrefix);
		} else {
			viewHolder.contentView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setVisibility(View.GONE);
			viewHolder.titleView.setText(end.portName);
		}

		viewHolder.titleView.setText(end.portName);

		return convertView;
	}

}
