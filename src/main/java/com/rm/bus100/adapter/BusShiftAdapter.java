/*
 * Feeds a list of bus shifts to a list view. It inflates item_bus_shift rows, caches a
 * ShiftViewHolder in each row's tag, and binds the shift at that position on every getView call.
 * Which binding runs depends on departureCity. The five-argument constructor sets it, so rows use
 * bindWithStations with the city and date. The three-argument constructor leaves it null, so rows
 * use plain bind.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rm.bus100.R;
import com.rm.bus100.entity.BusShiftInfo;

import java.util.List;

/**
 * 班次列表适配器
 */
public class BusShiftAdapter extends BaseAdapter {

    private Context context;
    private List<BusShiftInfo> shifts;

    private LayoutInflater inflater;
    private ShiftSelectListener itemListener;
    ShiftItemListener shiftCallback;
    private String departureCity;
    private String departureDate;

    public BusShiftAdapter(List<BusShiftInfo> shifts, Context context,
                           ShiftItemListener shiftCallback) {
        super();
        this.context = context;
        this.shifts = shifts;
        this.shiftCallback = shiftCallback;

        inflater = LayoutInflater.from(this.context);
    }

    public BusShiftAdapter(List<BusShiftInfo> shifts, String departureCity, String departureDate,
                           Context context, ShiftItemListener shiftCallback) {
        super();
        this.context = context;
        this.shifts = shifts;
        this.shiftCallback = shiftCallback;

        inflater = LayoutInflater.from(this.context);
        this.departureCity = departureCity;
        this.departureDate = departureDate;
    }

    /**
     * Only stored, not pushed to rows already on screen; rows pick up the current value the next
     * time getView binds them, so rows bound before this call were passed null.
     */
    public void setItemListener(ShiftSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        return shifts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the BusShiftInfo; callers that need the shift must
        // index the list they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShiftViewHolder holder;
        BusShiftInfo shift = shifts.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bus_shift, null);
            holder = new ShiftViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShiftViewHolder) convertView.getTag();
        }

        // A new click listener is set on every bind, because a recycled row would otherwise still
        // point at the shift it showed before.
        holder.itemView.setOnClickListener(new ShiftClickListener(this, shift));
        // A null city selects the simple bind, which is always the case after the three-argument
        // constructor.
        if (departureCity != null) {
            holder.bindWithStations(shift, context, itemListener, departureCity, departureDate, false);
        } else {
            holder.bind(shift, context, itemListener);
        }

        return convertView;
    }

}
