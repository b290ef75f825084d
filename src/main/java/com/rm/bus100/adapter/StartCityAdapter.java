/*
 * Shows EndPort entries as item_start_city rows labelled with each port name, with the pinyin
 * label hidden. The list given to the constructor or to setPorts must be non-null, because count,
 * lookup and binding use it without a check.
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

import java.util.List;

public class StartCityAdapter extends BaseAdapter {

    private Context context;
    private List<EndPort> ports = null;

    public StartCityAdapter(Context context, List<EndPort> ports) {
        this.context = context;
        this.ports = ports;
    }

    public List<EndPort> getPorts() {
        return ports;
    }

    public void setPorts(List<EndPort> portTx) {
        this.ports = portTx;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ports.size();
    }

    @Override
    public Object getItem(int position) {
        return ports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EndPort city = ports.get(position);
        StartCityViewHolder holder = null;
        if (convertView == null) {
            holder = new StartCityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_start_city, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.pinyinView = (TextView) convertView.findViewById(R.id.tv_py);
            convertView.setTag(holder);
        } else {
            holder = (StartCityViewHolder) convertView.getTag();
        }
        // INVISIBLE rather than GONE keeps the pinyin label's space in the row, unlike
        // CountyAdapter, which uses GONE.
        holder.pinyinView.setVisibility(View.INVISIBLE);
        holder.titleView.setText(city.portName);
        return convertView;
    }

}
