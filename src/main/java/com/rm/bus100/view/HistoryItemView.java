/*
 * Inflates one history row, fills in start city and end port, and wires the row's click to a
 * HistoryItemClickListener that reads the listener field on each click, so setListener may be
 * called after construction.
 */
package com.rm.bus100.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.HistoryInfo;

public class HistoryItemView {
    private View itemView;

    public HistoryItemView(LayoutInflater layoutInflater,HistoryInfo historyInfo) {
        this.itemView=layoutInflater.inflate(R.layout.item_history,null);
        TextView tv_cityName= (TextView) itemView.findViewById(R.id.tv_cityName);
        TextView tv_portName= (TextView) itemView.findViewById(R.id.tv_portName);
        tv_cityName.setText(historyInfo.getStartCityName());
        tv_portName.setText(historyInfo.endPortName);
        // The HistoryInfo rides along as the view's tag, so the clicked view passed to the
        // listener carries its record.
        itemView.setTag(historyInfo);
        itemView.setOnClickListener(new HistoryItemClickListener(this));
    }

    public View getItemView() {
        return itemView;
    }

    OnHistoryItemClickListener listener;

    public void setListener(OnHistoryItemClickListener listener) {
        this.listener = listener;
    }
}
