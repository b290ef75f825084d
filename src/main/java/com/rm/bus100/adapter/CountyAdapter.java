/*
 * Shows CountyInfo entries as item_start_city rows. Each row writes the county name into the title
 * and hides the pinyin label. The list given to the constructor or to setCounties must be
 * non-null, because getCount, getItem and getView all use it without a check.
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

import java.util.List;

public class CountyAdapter extends BaseAdapter {

    private Context context;
    private List<CountyInfo> counties = null;

    public CountyAdapter(Context context, List<CountyInfo> counties) {
        this.context = context;
        this.counties = counties;
    }

    public void setCounties(List<CountyInfo> counties) {

        this.counties = counties;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return counties.size();
    }

    @Override
    public Object getItem(int position) {
        return counties.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountyInfo city = counties.get(position);
        // A new row stores its holder in the tag. A recycled row reads the holder back, so
        // findViewById runs only once per row.
        CountyViewHolder holder = null;
        if (convertView == null) {
            holder = new CountyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_start_city, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.pinyinView = (TextView) convertView.findViewById(R.id.tv_py);
            convertView.setTag(holder);
        } else {
            holder = (CountyViewHolder) convertView.getTag();
        }
        holder.titleView.setText(city.getCountyName());//城市或站点名称
        // GONE is set on every bind, so the label takes no space and each row's height holds only
        // the title.
        holder.pinyinView.setVisibility(View.GONE);
        return convertView;
    }
}
