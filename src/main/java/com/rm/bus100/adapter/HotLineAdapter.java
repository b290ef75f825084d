/*
 * Binds HotLineInfo entries to item_hot rows, showing each line's start name and end name. The
 * inflater is created once in the constructor and reused for every row. The list must be non-null,
 * because getCount and getView use it without a check.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.HotLineInfo;

import java.util.List;

public class HotLineAdapter extends BaseAdapter {

    private Context context;
    private List<HotLineInfo> lines;
    private LayoutInflater inflater;

    public HotLineAdapter(List<HotLineInfo> lines, Context context) {
        this.context = context;
        this.lines = lines;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return lines.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself rather than the HotLineInfo, so callers that need the
        // entry must index the list they supplied.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HotLineInfo hotLine = lines.get(position);
        HotLineViewHolder holder;
        if (convertView == null) {
            holder = new HotLineViewHolder();
            convertView = inflater.inflate(R.layout.item_hot, null);
            holder.startNameView = (TextView) convertView.findViewById(R.id.tv_cityName);
            holder.endNameView = (TextView) convertView.findViewById(R.id.tv_portName);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses its cached holder, and both names are rewritten below.
            holder = (HotLineViewHolder) convertView.getTag();
        }
        holder.startNameView.setText(hotLine.getStartName());
        holder.endNameView.setText(hotLine.getEndName());

        return convertView;
    }
}
