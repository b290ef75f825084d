/*
 * Shows HotCity entries as item_grid_city cells, each labelled with the entry's countyName. A null
 * list counts as empty for both getCount and getItem. setHotCities swaps in a new list and
 * redraws.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.HotCity;

import java.util.List;

public class HotCityAdapter extends BaseAdapter {

    private Context context;
    private List<HotCity> hotCities = null;

    public HotCityAdapter(Context context, List<HotCity> hotCities){
        this.context = context;
        this.hotCities = hotCities;
    }

    public List<HotCity> getHotCities() {
        return hotCities;
    }

    public void setHotCities(List<HotCity> hotCities) {
        this.hotCities = hotCities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hotCities == null ? 0 : hotCities.size();
    }

    @Override
    public Object getItem(int position) {
        return hotCities == null ? null : hotCities.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells bring their holder in the tag, so findViewById runs only once per cell.
        HotCityViewHolder holder = null;
        if(convertView == null){
            holder = new HotCityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_city,null);
            holder.cityNameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else{
            holder = (HotCityViewHolder) convertView.getTag();
        }
        // The view only asks for positions below getCount, so the list is non-null here.
        HotCity city = hotCities.get(position);
        holder.cityNameView.setText(city.countyName);//城市或者站点名
        return convertView;
    }
}
