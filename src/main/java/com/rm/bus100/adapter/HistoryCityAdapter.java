/*
 * Lists HistoryInfo records as item_grid_city cells, treating a null list as empty. The
 * isStartCity flag is fixed at construction and decides which side of each record is shown: the
 * start city name when true, the end port name when false. setHistory swaps the list and triggers
 * a redraw.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.HistoryInfo;

import java.util.List;

public class HistoryCityAdapter extends BaseAdapter {

    private Context context;
    private List<HistoryInfo> historyList;
    private boolean isStartCity;
    public HistoryCityAdapter(Context context, List<HistoryInfo> historyList, boolean isStartCity){
        this.context = context;
        this.historyList = historyList;
        this.isStartCity = isStartCity;
    }

    public List<HistoryInfo> getHistory() {
        return historyList;
    }

    public void setHistory(List<HistoryInfo> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return historyList == null ? 0 : historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyList == null ? null : historyList.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            HistoryCityViewHolder holder = new HistoryCityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_city,null);
            holder.cityNameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }
        // The holder is taken from the tag after the null branch, so new and recycled cells share
        // one binding path.
        HistoryCityViewHolder holder = (HistoryCityViewHolder) convertView.getTag();
        HistoryInfo city = historyList.get(position);
        // The same record list can be shown by two adapters built with opposite flags, one listing
        // departure cities and one listing destinations.
        if (isStartCity)
            holder.cityNameView.setText(city.getStartCityName());//设置城市
        else
            holder.cityNameView.setText(city.endPortName);
        return convertView;
    }
}
