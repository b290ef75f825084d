/*
 * Lists EndPort entries as grid cells inflated from item_grid_city, each showing the port name. A
 * null list reads as zero items. The holder saved as each cell's tag lets recycled cells skip the
 * view lookups. setEndPorts swaps the data and triggers a redraw.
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

public class EndPortGridAdapter extends BaseAdapter {

    private Context context;
    private List<EndPort> endPorts;

    public EndPortGridAdapter(Context context,List<EndPort> endPorts){
        this.context = context;
        this.endPorts = endPorts;
    }

    public List<EndPort> getEndPorts() {
        return endPorts;
    }

    public void setEndPorts(List<EndPort> endPorts) {
        this.endPorts = endPorts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return endPorts == null ? 0 : endPorts.size();
    }

    @Override
    public Object getItem(int position) {
        return endPorts == null ? null : endPorts.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EndPortGridViewHolder holder = null;
        if(convertView == null){
            holder = new EndPortGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_city,null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else{
            holder = (EndPortGridViewHolder) convertView.getTag();
        }
        // The view only asks for positions below getCount, so the list is non-null at this point.
        EndPort city = endPorts.get(position);
        holder.nameView.setText(city.portName);
        return convertView;
    }
}
