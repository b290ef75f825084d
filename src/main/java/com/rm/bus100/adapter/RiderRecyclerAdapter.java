/*
 * RecyclerView version of the rider list. onCreateViewHolder inflates item_my_rider into a
 * RiderRecyclerViewHolder, which finds its views once, and onBindViewHolder fills it from the
 * rider at the position. Delete and edit work as in the list adapter: each bind adds handlers that
 * capture the position. Delete shows a confirmation dialog before calling deleteListener, and edit
 * reports the position to editListener.
 */
package com.rm.bus100.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rm.bus100.R;
import com.rm.bus100.activity.OrderInquiryActivity;
import com.rm.bus100.callback.ItemSelectCallback;
import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.utils.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 乘车人列表适配器
 */
@SuppressLint({"ViewHolder", "InflateParams", "UseSparseArrays"})
public class RiderRecyclerAdapter extends RecyclerView.Adapter implements DialogInterface.OnCancelListener {

    Context context;
    String[] excludedNames = {
            OrderInquiryActivity.class.getSimpleName()
    };
    private LayoutInflater inflater;
    // Kept by reference; the confirm callback reads it at the captured index only when the user
    // confirms deletion.
    List<FriendInfo> riders;
    ItemSelectCallback editListener;
    RecyclerRiderDeleteListener deleteListener;

    // Filled with one false entry per starting index; it is not resized when riders changes.
    public Map<Integer, Boolean> checkedMap;

    public RiderRecyclerAdapter(List<FriendInfo> riders, Context context,
                                RecyclerRiderDeleteListener deleteListener, ItemSelectCallback editListener) {
        this.context = context;
        this.editListener = editListener;
        this.deleteListener = deleteListener;
        this.riders = riders;
        inflater = LayoutInflater.from(this.context);

        checkedMap = new HashMap<Integer, Boolean>();

        for (int i = 0; i < riders.size(); i++) {
            checkedMap.put(i, false);
        }

    }

    @Override
    public int getItemCount() {
        return riders.size();
    }

    // onCreateViewHolder delegates here, so every holder this adapter creates is a
    // RiderRecyclerViewHolder.
    public RiderRecyclerViewHolder createRiderViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_rider, null);
        return new RiderRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds as long as onCreateViewHolder keeps returning holders from
        // createRiderViewHolder.
        bindRiderViewHolder((RiderRecyclerViewHolder) holder, position);
    }

    public void bindRiderViewHolder(RiderRecyclerViewHolder holder, int position) {
        FriendInfo rider = riders.get(position);
        holder.nameView.setText(rider.getMfName());
        holder.idCardView.setText("身份证号  " + StringUtils.formatCertNo(rider.getMfCertNo()));
        holder.phoneView.setText("手机号      " + StringUtils.formatMobile(rider.getMfMobile()));
        // The position is captured at bind time, and the delete callback reads riders at that
        // index only after the user confirms.
        holder.deleteButton.setOnClickListener(new RecyclerRiderDeleteClickListener(this, position));
        holder.editButton.setOnClickListener(new RecyclerRiderEditClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRiderViewHolder(parent, viewType);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (Arrays.binarySearch(excludedNames, this.getClass().getSimpleName()) == -1) {

        }
    }
}
