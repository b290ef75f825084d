/*
 * Lists provinces as item_province_filter rows with alternating backgrounds. A check mark appears
 * on the row whose id matches the selected province. setSelectedProvince stores the choice and
 * redraws, so the mark moves to the new row. The list must be non-null, because getCount and
 * getView read it without a check.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.ProvinceInfo;

import java.util.List;

public class ProvinceFilterAdapter extends BaseAdapter {
    private Context context;
    private List<ProvinceInfo> provinces;
    private LayoutInflater inflater;
    private ProvinceInfo selectedProvince;

    public ProvinceFilterAdapter(List<ProvinceInfo> provinces, Context context) {
        this.context = context;
        this.provinces = provinces;
        inflater = LayoutInflater.from(this.context);
    }

    public List<ProvinceInfo> getProvinces() {
        return provinces;
    }
    public void setSelectedProvince(ProvinceInfo selectedProvince){
        this.selectedProvince = selectedProvince;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position rather than the ProvinceInfo; getProvinces gives access to the
        // entries.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProvinceFilterViewHolder holder;
        if (convertView == null) {
            holder = new ProvinceFilterViewHolder();
            convertView = inflater.inflate(R.layout.item_province_filter, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_text);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_checked);
            convertView.setTag(holder);
        } else {
            holder = (ProvinceFilterViewHolder) convertView.getTag();
        }
        ProvinceInfo province = provinces.get(position);
        // Rows are matched by province id, not by object identity, so a selection taken from
        // another list instance still checks the right row. With no selection, every mark stays
        // hidden.
        if(selectedProvince != null && selectedProvince.getProvinceId().equals( province.getProvinceId())){
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the icon's space, so names stay aligned whether or not a row is
            // checked.
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }

        // Example: rows 0, 2 and 4 are white, while rows 1, 3 and 5 get #f7f7f7. Both branches set
        // a colour, so a recycled row never keeps the wrong one.
        if (position % 2 != 0) {
            convertView.setBackgroundColor(Color.parseColor("#f7f7f7"));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }

        holder.nameView.setText(provinces.get(position).getProvinceName());
        return convertView;
    }
}
