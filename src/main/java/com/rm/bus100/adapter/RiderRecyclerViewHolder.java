/*
 * Holds one rider row for RiderRecyclerAdapter. It finds the name, phone and ID text views and the
 * delete and edit areas once, when created, so each bind only sets text and listeners.
 */
package com.rm.bus100.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;

/**
 * 乘车人列表适配器的Item的视图缓存
 */
class RiderRecyclerViewHolder extends RecyclerView.ViewHolder {

    TextView nameView;
    TextView idCardView;
    TextView phoneView;
    /**
     * Layouts that act as the delete and edit tap targets.
     */
    LinearLayout deleteButton;
    LinearLayout editButton;

    public RiderRecyclerViewHolder(View convertView) {
        super(convertView);
        nameView = (TextView) convertView.findViewById(R.id.tv_name);
        phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
        idCardView = (TextView) convertView.findViewById(R.id.tv_idcard);
        deleteButton = (LinearLayout) convertView.findViewById(R.id.ll_ride_delete);
        editButton = (LinearLayout) convertView.findViewById(R.id.ll_ride_bj);
    }

}
