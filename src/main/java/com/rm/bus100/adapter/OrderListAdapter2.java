/*
 * Lists orders in item_my_order2 rows and reuses each row's OrderItemViewHolder from its tag. bind
 * receives the order at the position plus the one before it. That previous order lets the holder
 * hide a date equal to the row above. Only adjacent orders with the same send date share one
 * label.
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
 * 订单列表适配器
 */
public class OrderListAdapter2 extends BaseAdapter {

    private Context context;
    private List<OrderInfoResponseBean> orders;
    private OrderSelectListener listener;

    private LayoutInflater inflater;

    public OrderListAdapter2(List<OrderInfoResponseBean> orders, Context context, OrderSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.orders = orders;

        inflater = LayoutInflater.from(this.context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemViewHolder holder;
        OrderInfoResponseBean order = orders.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_order2, null);
            holder = new OrderItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderItemViewHolder) convertView.getTag();
        }

        // The first row has no predecessor, so null is passed and its date label is always shown.
        OrderInfoResponseBean lastOrder = position != 0 ? this.orders.get(position - 1) : null;
        holder.bind(context, lastOrder, order, listener);
        return convertView;
    }

}
