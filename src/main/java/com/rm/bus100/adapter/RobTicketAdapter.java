/*
 * Lists grab-ticket (抢票) orders. Each row's views are kept in a RobTicketViewHolder stored as the
 * view tag, and bindOrder fills in the text and the state styling for the order at that position.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rm.bus100.R;
import com.rm.bus100.entity.response.OrderInfoResponseBean;

import java.util.List;

/**
 * 抢票订单Adapter
 */
public class RobTicketAdapter extends BaseAdapter {
    private Context context;
    private List<OrderInfoResponseBean> orders;
    private LayoutInflater inflater;

    public RobTicketAdapter(List<OrderInfoResponseBean> orders, Context context) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * 更新数据并刷新列表
     *
     * @param orders 订单列表
     */
    public void updateOrders(List<OrderInfoResponseBean> orders) {
        // Replaces the list reference and redraws; the list must be non-null, since getCount reads
        // its size.
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the order.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderInfoResponseBean order = orders.get(position);
        final RobTicketViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_rob_ticket, null);
            // The holder keeps the context to load strings and colors when it binds.
            holder = new RobTicketViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (RobTicketViewHolder) convertView.getTag();
        }

        holder.bindOrder(order);
        return convertView;
    }
}
