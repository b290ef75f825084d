/*
 * Wraps one inflated history row showing a HistoryInfo's start city and end port, and forwards
 * clicks on the row to an optional listener. The HistoryInfo is stored as the row's tag, so the
 * listener can read it back from the clicked view.
 */
package com.rm.bus100.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.HistoryInfo;

public class HistoryView {

    public interface OnHistoryItemClickListener{

        public void onItemClick(View rootView);
    }
    private OnHistoryItemClickListener listener;

    private View rootView;

    public void setOnItemClickListener(OnHistoryItemClickListener l){
        listener = l;
    }
    public HistoryView(LayoutInflater inflater,HistoryInfo h){

        rootView = inflater.inflate(R.layout.item_history, null);


        TextView tv_cityName = (TextView) rootView.findViewById(R.id.tv_cityName);
        TextView tv_portName = (TextView) rootView.findViewById(R.id.tv_portName);

        tv_cityName.setText(h.getStartCityName());
        tv_portName.setText(h.endPortName);

        rootView.setTag(h);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after construction; with
                // none set, clicks do nothing.
                if (listener!=null)
                    listener.onItemClick(v);
            }
        });
    }



    public View getRootView(){
        return rootView;
    }
}
