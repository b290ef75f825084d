/*
 * Lists the passengers of a ticket change result; each row shows the name, the formatted
 * certificate number and a 1-based row number. Rows are recycled through a PeopleViewHolder kept
 * as the view's tag, so the three view lookups run only when a row is first inflated. The adapter
 * keeps a reference to the given list and reads it on every call.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.ChangeResultInfo;
import com.rm.bus100.utils.StringUtils;

import java.util.List;

/**
 * 改签结果的乘车人列表, in the same row layout as the change confirm dialog's PeopleByCarAdapter.
 */
public class ChangeResultAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;
	private List<ChangeResultInfo> results;

	public ChangeResultAdapter(List<ChangeResultInfo> results, Context context) {
		this.context = context;
		this.results = results;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PeopleViewHolder holder = null;
		if (convertView == null) {
			holder = new PeopleViewHolder();
			convertView = inflater.inflate(R.layout.item_people_by_car, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.idText = (TextView) convertView.findViewById(R.id.tv_item_id);
			holder.indexText = (TextView) convertView.findViewById(R.id.tv_xuhao_red);
			convertView.setTag(holder);
		} else {
			// A recycled row already holds its views in the tag, so only the texts below change.
			holder = (PeopleViewHolder) convertView.getTag();
		}
		// All three texts are set on every call, so a recycled row shows nothing left over from
		// the passenger it showed before.
		ChangeResultInfo result = results.get(position);
		holder.nameText.setText(result.getTckName());
		holder.idText.setText(StringUtils.formatCertNo(result.getCertNO()));
		// 1-based index, passed as text so setText does not read it as a resource id.
		holder.indexText.setText("" + (position + 1));
		return convertView;
	}

}
