/*
 * Shows order filters as single text rows and highlights one of them by text color.
 * selectedPosition starts at -1, so no row is highlighted until setFilters resets it to 0 or
 * setSelectedPosition is called. Both of those refresh the list right away.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.OrderFilter;

import java.util.ArrayList;
import java.util.List;

public class OrderFilterAdapter extends BaseAdapter {

    private Context context;
    private List<OrderFilter> filters = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * -1 matches no row, so nothing is highlighted.
     */
    private int selectedPosition = -1;

    public OrderFilterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list by reference and highlights its first entry; with an empty list,
     * position 0 matches no row, so nothing is highlighted.
     */
    public void setFilters(List<OrderFilter> filters) {
        this.filters = filters;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder holder;

        if (convertView == null) {
            holder = new FilterViewHolder();
            convertView = inflater.inflate(R.layout.item_text, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }

        OrderFilter filter = filters.get(position);

        // Both colors and the background are set on every bind, since a recycled row may still
        // carry the highlight from another position.
        if (position == selectedPosition) {
            holder.nameView.setTextColor(0xFFFF7575);
        } else {
            holder.nameView.setTextColor(0xFF000000);
        }

        convertView.setBackgroundColor(0xFFFFFFFF);
        holder.nameView.setText(filter.orderName);

        return convertView;
    }

}
