/*
 * Shows riders in item_my_rider rows with name, formatted ID number and mobile, plus delete and
 * edit buttons. Each bind attaches new handlers that capture the row position. Delete goes through
 * a confirmation dialog before reaching deleteListener, while edit goes straight to editListener
 * with the position. The adapter keeps the rider list by reference and shares its context, list
 * and listeners with those handlers through package-visible fields.
 */
package com.rm.bus100.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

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
public class RiderListAdapter extends BaseAdapter implements DialogInterface.OnCancelListener {

    // Read by RiderDeleteClickListener to show the confirmation dialog.
    Context context;
    String[] excludedNames = {
            OrderInquiryActivity.class.getSimpleName()
    };
    private LayoutInflater inflater;
    // Delete handlers read from this list at confirm time, so it must still hold the intended
    // rider at the captured index then.
    List<FriendInfo> riders;
    ItemSelectCallback editListener;
    RiderDeleteListener deleteListener;

    public Map<Integer, Boolean> checkedMap;

    public RiderListAdapter(List<FriendInfo> riders, Context context,
                            RiderDeleteListener deleteListener, ItemSelectCallback editListener) {
        this.context = context;
        this.editListener = editListener;
        this.deleteListener = deleteListener;
        this.riders = riders;
        inflater = LayoutInflater.from(this.context);

        // One false entry per index at construction; riders added to the list later get no entry.
        checkedMap = new HashMap<Integer, Boolean>();

        for (int i = 0; i < riders.size(); i++) {
            checkedMap.put(i, false);
        }

    }

    @Override
    public int getCount() {
        return riders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the rider.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RiderViewHolder holder;
        FriendInfo rider = riders.get(position);

        // Views are looked up once and cached in the tag; later calls on a recycled row only
        // rebind text and listeners.
        if (convertView == null) {
            holder = new RiderViewHolder();
            convertView = inflater.inflate(R.layout.item_my_rider, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.idCardView = (TextView) convertView.findViewById(R.id.tv_idcard);
            holder.deleteButton = (LinearLayout) convertView.findViewById(R.id.ll_ride_delete);
            holder.editButton = (LinearLayout) convertView.findViewById(R.id.ll_ride_bj);
            convertView.setTag(holder);
        } else {
            holder = (RiderViewHolder) convertView.getTag();
        }

        holder.nameView.setText(rider.getMfName());
        holder.idCardView.setText("身份证号  " + StringUtils.formatCertNo(rider.getMfCertNo()));
        holder.phoneView.setText("手机号      " + StringUtils.formatMobile(rider.getMfMobile()));

        // Handlers are replaced on each bind so a recycled row acts on its current position, not
        // the one it was first created for.
        holder.deleteButton.setOnClickListener(new RiderDeleteClickListener(this, position));
        holder.editButton.setOnClickListener(new RiderEditClickListener(this, position));

        return convertView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (Arrays.binarySearch(excludedNames, this.getClass().getSimpleName()) == -1) {

        }
    }
}
