/*
 * Opens the trip detail screen for a tapped order. It passes the order and a marker that the
 * screen was opened from the travel list.
 */
package com.rm.bus100.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.activity.TravelDetailActivity;

import java.io.Serializable;

class MyTravelItemClickListener implements AdapterView.OnItemClickListener {
    final MyTravelFragment fragment;

    MyTravelItemClickListener(MyTravelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(fragment.getActivity(), TravelDetailActivity.class);
        // position indexes fragment.orders directly. The element is cast to Serializable for the
        // extra, so the order type must implement it.
        intent.putExtra("mOrderInfo", (Serializable)fragment.orders.get(position));
        //标记来自出行页面
        intent.putExtra("key_from", "VALUE_FROM_TRAVEL");
        fragment.startActivity(intent);
    }
}
